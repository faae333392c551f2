// Stand-in back end's shipped data, named for the tests: some of the users, species, taxon groups,
// regions and places in /backend/*.json (those files are the source; these are their names).
package backend;

public final class Shipped {
    private Shipped() {
    }

    /** A user with the role MOL_MOBILE_TESTER (has_role true for role_check=MOL_MOBILE_TESTER). */
    public static final String TESTER_EMAIL = "tester@species-app.example";
    public static final String TESTER_PASSWORD = "tester-secret";
    /** A user without roles. */
    public static final String USER_EMAIL = "ana.ramirez@species-app.example";
    public static final String USER_PASSWORD = "ana-secret";

    /** A taxon group code (the "taxa" field). */
    public static final String AMPHIBIANS = "a";

    public static final String PUMA = "Puma concolor";
    public static final String JAGUAR = "Panthera onca";
    public static final String HARLEQUIN_FROG = "Atelopus varius";

    /** A region (region_id) with information. */
    public static final String COSTA_RICA = "costa-rica";

    /** Monteverde, a place of the text search, where a puma, a jaguar and a quetzal live. */
    public static final double MONTEVERDE_LAT = 10.3009;
    public static final double MONTEVERDE_LNG = -84.8250;
}
