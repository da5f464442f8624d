// Stand-in for an image-chooser library's chosen picture, which can't be had here.
package unnamed;

public class ChosenMedia {
    private final String filePath;

    public ChosenMedia(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
