/*
 * Holds one share request as plain mutable fields, each set on its own through a setter with no
 * checks. Every field starts null until set. The platform picks the target, text and title carry
 * the message, the web fields describe a page, and image with thumbImage describe a picture.
 */
package com.quararen.share;

/**
 * What to share and where: a text with a title, plus a web page (url, title, description, thumbnail
 * url) or an image (url or path, with an optional thumbnail).
 */
public class ShareEntity {
    /**
     * Null until setPlatform is called; nothing in this class requires it.
     */
    private SharePlatform platform;
    private String text;
    private String title;
    private String webUrl;
    private String webTitle;
    private String webDescription;
    /**
     * Thumbnail location for the web page, separate from thumbImage, which goes with image.
     */
    private String webThumb;
    /**
     * A url or a local path, per the class comment.
     */
    private String image;
    private String thumbImage;

    public SharePlatform getPlatform() {
        return platform;
    }

    public void setPlatform(SharePlatform platform) {
        this.platform = platform;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public String getWebDescription() {
        return webDescription;
    }

    public void setWebDescription(String webDescription) {
        this.webDescription = webDescription;
    }

    public String getWebThumb() {
        return webThumb;
    }

    public void setWebThumb(String webThumb) {
        this.webThumb = webThumb;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }
}
