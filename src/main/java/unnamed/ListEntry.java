package unnamed;

/**
 * One e-mail address of a device contact, with the contact's id, name and photo.
 */
public class ListEntry {
    private final String idContact;
    private final String name;
    private final String email;
    private final String imageUri;

    public ListEntry(String idContact, String name, String email, String imageUri) {
        this.idContact = idContact;
        this.name = name;
        this.email = email;
        this.imageUri = imageUri;
    }

    public String getIdContact() {
        return idContact;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUri() {
        return imageUri;
    }
}
