package com.miriren.android.frame.ui.model;

/** One question of the pay help screen (ExitDialog's help list): its title and its answer. */
public class HelpItem {
    public String title;
    public String content;
}
