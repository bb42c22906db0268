/*
 * Plain data object for one movie entry. AcityvityMoviePerCat fills it field by field from the
 * JSON keys id, movietitle, moviequality, moviethumbnail, movieurl, moviesubtitle and moviedesc,
 * then passes a list of them to CategoryMovieAdapter.
 */
package evsatro.nrewox.sree.core;

public class Movie {

    private int id;
    private String url;
    private String thumbnail, description;

    /**
     * quality holds the moviequality string exactly as received; it is not parsed.
     */
    private String title, quality;
    private String subtitle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getTitle() {
        return title;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getQuality() {
        return quality;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

}
