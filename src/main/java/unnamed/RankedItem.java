/*
 * Plain mutable record of a ranked entry with a rank, title, subtitle and position, each with a
 * getter and setter; nothing checks or links rank and position.
 */
package unnamed;

public class RankedItem {
    private int rank;
    private String title;
    private String subtitle;
    private int position;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
