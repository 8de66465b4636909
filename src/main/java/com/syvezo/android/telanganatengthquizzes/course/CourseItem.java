/*
 * Groups a course's id, category and parent category with its chapter list; all fields are final
 * and set once in the constructor.
 */
package com.syvezo.android.telanganatengthquizzes.course;

import com.syvezo.android.telanganatengthquizzes.chapter.ChapterItem;

import java.util.ArrayList;

public class CourseItem {
    public final String id;
    public final String category;
    public final String categoryparent;
    public final ArrayList<ChapterItem> chapterlist;

    public CourseItem( String id, String category, String parent, ArrayList<ChapterItem> chapterlist) {
        this.id = id;
        this.category = category;
        this.categoryparent = parent;
        this.chapterlist = chapterlist;
    }

    public String getCategory() {
        return category;
    }
    /**
     * Joins parent and category with one space, e.g. parent "Class 10" and category "Maths" give
     * "Class 10 Maths"; a null part appears as "null".
     */
    public String getTitle() {
        return categoryparent+" "+category;
    }
    public String getCategoryParent() {
        return categoryparent;
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
