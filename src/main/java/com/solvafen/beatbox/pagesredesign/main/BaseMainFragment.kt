package com.solvafen.beatbox.pagesredesign.main

import androidx.fragment.app.Fragment

/** A page of the main screen's pager: MainActivity hands it the back press first. */
abstract class BaseMainFragment : Fragment(), BackPressHandler
