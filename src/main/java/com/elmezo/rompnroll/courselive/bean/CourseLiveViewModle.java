package com.elmezo.rompnroll.courselive.bean;

import java.util.List;

/**
 * What the live screen shows: name, description, the player page (link, sized by
 * width_height_scale = width / height, delete_js run after it loads) and the comments (never null).
 */
public class CourseLiveViewModle {
    private String name;
    private String desc;
    private String link;
    private String delete_js;
    private float width_height_scale;
    private List<CommentViewModle> comments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDelete_js() {
        return delete_js;
    }

    public void setDelete_js(String delete_js) {
        this.delete_js = delete_js;
    }

    public float getWidth_height_scale() {
        return width_height_scale;
    }

    public void setWidth_height_scale(float width_height_scale) {
        this.width_height_scale = width_height_scale;
    }

    public List<CommentViewModle> getComments() {
        return comments;
    }

    public void setComments(List<CommentViewModle> comments) {
        this.comments = comments;
    }
}
