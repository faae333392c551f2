package org.jalbenex.android.model;

/**
 * The signed-in user's profile, as /api/me (login) or /register answers it and as MolActivity
 * rebuilds it from the stored preferences. Kept in MolState.user while someone is signed in.
 */
public class User {

    private int userId;
    private String email;
    private String firstname;
    private String lastname;
    private String fullname;
    private String token;

    /**
     * The "has_role" answer for the tester role: a special user also sees regions without info.
     */
    private boolean specialUser;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSpecialUser() {
        return specialUser;
    }

    public void setSpecialUser(boolean specialUser) {
        this.specialUser = specialUser;
    }
}
