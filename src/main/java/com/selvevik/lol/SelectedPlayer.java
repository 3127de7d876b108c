package com.selvevik.lol;

/**
 * The player tapped in the search list. SearchResultClickListener sets it, DetailActivity and
 * MoreActivity read it.
 */
final class SelectedPlayer
{
    static String name;
    static String server;
}
