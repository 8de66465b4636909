/*
 * Models one search result with title, path, kind, description, size, images and tags, built
 * either from a JSON object or from plain strings and read through getters. No code here sets
 * extraId or extraPreviewId, so their getters return null.
 */
package com.syvezo.android.telanganatengthquizzes.search;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultCard{
    
    String id;
    String title;
    String description;
    String path;
    String kind;
    String extraId;
    String extraPreviewId;
    JSONArray images;
    JSONArray tags;
    String fileSize;

    public ResultCard(){}

    /**
     * title, path and kind must exist: a missing one throws JSONException, which is caught and
     * printed, so fields after the failing key stay null; id is never set here.
     */
    public ResultCard(JSONObject obj){
        try {
            this.title = obj.getString("title");
            this.fileSize = obj.has("size")?obj.getString("size"):"";
            this.path = obj.getString("path");
            this.kind = obj.getString("kind");
            this.description = obj.has("description") ? obj.getString("description") : "";
            this.images = obj.has("images") ? obj.getJSONArray("images"):null;
            // An absent or empty tags array both leave tags null, so callers need only a null
            // check.
            this.tags = obj.has("tags") ? (obj.getJSONArray("tags").length()>=1 ? obj.getJSONArray("tags"):null):null;
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Kind comes before path in the argument order; fileSize, images and tags stay null.
     */
    public ResultCard(String id, String title, String kind, String path,  String description) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.kind = kind;
        this.description = description;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setPath(String path){
        this.path = path;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getTitle(){
        return title;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getPath() {
        return path;
    }

    public String getKind() {
        return kind;
    }

    public String getExtraAttribId(){
        return extraId;
    }

    public String getExtraAttribPreviewId(){
        return extraPreviewId;
    }

    public JSONArray getImages(){
        return images;
    }

    public JSONArray getTags(){
        return tags;
    }

    public String getDescription(){
        return description;
    }
}
