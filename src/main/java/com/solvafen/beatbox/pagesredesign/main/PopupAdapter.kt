package com.solvafen.beatbox.pagesredesign.main

import android.content.Context
import android.widget.ArrayAdapter
import com.solvafen.beatbox.pagesredesign.main.projects.ProjectsFragment

/** The rows of the projects filter popup: the title of each kind of project shown. */
class PopupAdapter(context: Context, items: List<ProjectsFragment.NeedShowType>) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items.map { context.getString(it.titleRes) })
