package com.example.drawer.view.main

import android.content.Context
import android.support.v7.widget.GridLayoutManager

/**
 * Lays the group chooser's buttons out four to a row.
 */
class GroupChooseLayoutManager(context: Context) : GridLayoutManager(context, 4)
