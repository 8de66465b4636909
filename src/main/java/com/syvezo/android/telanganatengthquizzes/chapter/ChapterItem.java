/*
 * Holds one chapter record, an identifier pair, title, file location and keywords, filled by
 * constructors or setters and read back through getters.
 */
package com.syvezo.android.telanganatengthquizzes.chapter;

public class ChapterItem {

    String uuid;
    String id;
    String title;
    String file_uri;
    String keywords;

    public ChapterItem(){}
    /**
     * The first argument is stored in uuid, not id, so id stays null until setId is called.
     */
    public ChapterItem(String id, String title, String path, String keywords) {
        this.uuid = id;
        this.title = title;
        this.file_uri = path;
        this.keywords = keywords;
    }

    public ChapterItem(String uuid, String id, String title, String file_uri, String keywords) {
        this.uuid = uuid;
        this.id = id;
        this.title = title;
        this.file_uri = file_uri;
        this.keywords = keywords;
    }



    public void setId(String id) {
        this.id = id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setFileUri(String file_uri) {
        this.file_uri = file_uri;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getId() {
        return id;
    }
    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null keywords field is replaced by an empty string on read, so callers never see null and
     * the field itself is changed to empty.
     */
    public String getKeywords() {
        if(keywords == null)
            keywords = "";
        return keywords;
    }

    public String getFileUri() {
        return file_uri;
    }
}
