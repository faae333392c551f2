// Stand-in back end's shipped data, named for the tests: the users, species, taxon groups, region
// types, regions and places in /backend/*.json (those files are the source; these are their names).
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

    /** Taxon group codes (the "taxa" field), in their sort order. */
    public static final String MAMMALS = "m";
    public static final String BIRDS = "b";
    public static final String AMPHIBIANS = "a";
    /** The group without citations. */
    public static final String REPTILES = "r";

    public static final String PUMA = "Puma concolor";
    public static final String JAGUAR = "Panthera onca";
    public static final String BROWN_BEAR = "Ursus arctos";
    public static final String SAVANNA_ELEPHANT = "Loxodonta africana";
    public static final String OSTRICH = "Struthio camelus";
    public static final String QUETZAL = "Pharomachrus mocinno";
    public static final String BALD_EAGLE = "Haliaeetus leucocephalus";
    public static final String RED_EYED_TREE_FROG = "Agalychnis callidryas";
    public static final String POISON_DART_FROG = "Dendrobates auratus";
    public static final String HARLEQUIN_FROG = "Atelopus varius";
    public static final String NILE_CROCODILE = "Crocodylus niloticus";
    public static final String GREEN_IGUANA = "Iguana iguana";

    /** Region types (dataset_id). */
    public static final String COUNTRIES = "countries";
    public static final String PROTECTED_AREAS = "protected-areas";
    /** Regions (region_id): Costa Rica and Yellowstone have information; Kenya has none, so only testers see it. */
    public static final String COSTA_RICA = "costa-rica";
    public static final String KENYA = "kenya";
    public static final String YELLOWSTONE = "yellowstone";

    /** Places for the text search; "San Jos" finds two (San José, Costa Rica and San Jose, CA). */
    public static final String MONTEVERDE = "Monteverde";
    public static final double MONTEVERDE_LAT = 10.3009;
    public static final double MONTEVERDE_LNG = -84.8250;
    public static final String NAIROBI = "Nairobi";
    public static final double NAIROBI_LAT = -1.2921;
    public static final double NAIROBI_LNG = 36.8219;
    public static final String OLD_FAITHFUL = "Old Faithful";
    public static final String TORTUGUERO = "Tortuguero";
    public static final String SAN_JOSE_CR = "San José";
    /** No species live within 50 km of it: every group counts 0. */
    public static final String SAN_JOSE_US = "San Jose";
}
