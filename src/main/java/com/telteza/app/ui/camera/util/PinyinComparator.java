package com.telteza.app.ui.camera.util;

import com.telteza.app.ui.camera.model.TagSortItem;

import java.util.Comparator;

/**
 * Orders tags by their sort letter, A to Z, with the "#" group (marks that do not start with a
 * letter) last.
 */
public class PinyinComparator implements Comparator<TagSortItem> {

    @Override
    public int compare(TagSortItem o1, TagSortItem o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
