/*
 * Declares an empty interface with no members.
 */
package com.example.drawer.data.util;

public interface PaperParcelConfig {

}
