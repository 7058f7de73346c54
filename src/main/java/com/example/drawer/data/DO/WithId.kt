/*
 * Gives types a common string id so code can treat them alike.
 */
package com.example.drawer.data.DO

interface WithId {
    val id: String
}
