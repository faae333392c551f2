/*
 * Backs a VTSpecies with one row of the "class_VTSpecies" table. Each instance accessor first
 * checks that the owning Realm is still valid, then reads or writes a single column through the
 * indexes held in VTSpeciesColumnInfo. The static methods create or validate that table's schema,
 * build rows from a JSONObject or a streaming JsonReader, copy unmanaged objects in (copyOrUpdate
 * picks either update or copy), write rows directly through native table calls, and build detached
 * copies. A cache map is threaded through each recursive family of calls. It records every source
 * object already handled, so a VTSpeciesImage reached twice is stored once and cycles end.
 * speciesId is the primary key, and all lookups for an existing row go through it.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jalbenex.android.model.VTSpecies;
import org.jalbenex.android.model.VTSpeciesImage;

public class VTSpeciesRealmProxy extends VTSpecies
    implements RealmObjectProxy, VTSpeciesRealmProxyInterface {

    /**
     * Holds the table's column indexes, looked up once by field name, so accessors never search
     * columns by name. Each index comes from getValidColumnIndex, given the table path, the class
     * name "VTSpecies" and the field name. The same eleven name-to-index pairs are also passed to
     * setIndicesMap so the indexes can be found by field name.
     */
    static final class VTSpeciesColumnInfo extends ColumnInfo {

        public final long speciesIdIndex;
        public final long familyIdIndex;
        public final long taxaIdIndex;
        public final long scientificnameIndex;
        public final long familyIndex;
        public final long redlistIndex;
        public final long rangemapIndex;
        public final long sequenceidIndex;
        public final long updatedAtIndex;
        public final long statusIndex;
        public final long imagesIndex;

        VTSpeciesColumnInfo(String path, Table table) {
            // The initial capacity of 11 matches the eleven persisted fields registered below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(11);

            this.speciesIdIndex = getValidColumnIndex(path, table, "VTSpecies", "speciesId");
            indicesMap.put("speciesId", this.speciesIdIndex);

            this.familyIdIndex = getValidColumnIndex(path, table, "VTSpecies", "familyId");
            indicesMap.put("familyId", this.familyIdIndex);

            this.taxaIdIndex = getValidColumnIndex(path, table, "VTSpecies", "taxaId");
            indicesMap.put("taxaId", this.taxaIdIndex);

            this.scientificnameIndex = getValidColumnIndex(path, table, "VTSpecies", "scientificname");
            indicesMap.put("scientificname", this.scientificnameIndex);

            this.familyIndex = getValidColumnIndex(path, table, "VTSpecies", "family");
            indicesMap.put("family", this.familyIndex);

            this.redlistIndex = getValidColumnIndex(path, table, "VTSpecies", "redlist");
            indicesMap.put("redlist", this.redlistIndex);

            this.rangemapIndex = getValidColumnIndex(path, table, "VTSpecies", "rangemap");
            indicesMap.put("rangemap", this.rangemapIndex);

            this.sequenceidIndex = getValidColumnIndex(path, table, "VTSpecies", "sequenceid");
            indicesMap.put("sequenceid", this.sequenceidIndex);

            this.updatedAtIndex = getValidColumnIndex(path, table, "VTSpecies", "updatedAt");
            indicesMap.put("updatedAt", this.updatedAtIndex);

            this.statusIndex = getValidColumnIndex(path, table, "VTSpecies", "status");
            indicesMap.put("status", this.statusIndex);

            this.imagesIndex = getValidColumnIndex(path, table, "VTSpecies", "images");
            indicesMap.put("images", this.imagesIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast once in the constructor from the ColumnInfo the proxy is built with. Every accessor
     * reads its column index from here, so the indexes must describe the table the row belongs to.
     */
    private final VTSpeciesColumnInfo columnInfo;
    /**
     * Carries the Realm instance and the row this proxy reads and writes. Both are set after
     * construction (see createOrUpdateUsingJsonObject and copyOrUpdate), and every accessor
     * dereferences them, so they must be set before any accessor is used.
     */
    private final ProxyState proxyState;
    /**
     * Lazily built wrapper around the row's "images" link list. It is created on the first
     * realmGet$images call and then reused. realmSet$images edits the same underlying link list,
     * so the cached wrapper still shows the links it writes.
     */
    private RealmList<VTSpeciesImage> imagesRealmList;
    /**
     * Field names in the same order as the columns initTable adds. Wrapping the list as
     * unmodifiable lets getFieldNames return the shared instance without callers being able to
     * change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("speciesId");
        fieldNames.add("familyId");
        fieldNames.add("taxaId");
        fieldNames.add("scientificname");
        fieldNames.add("family");
        fieldNames.add("redlist");
        fieldNames.add("rangemap");
        fieldNames.add("sequenceid");
        fieldNames.add("updatedAt");
        fieldNames.add("status");
        fieldNames.add("images");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast throws ClassCastException unless the given ColumnInfo is a VTSpeciesColumnInfo. The
     * new ProxyState starts without a Realm or row; callers attach those before use.
     */
    VTSpeciesRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (VTSpeciesColumnInfo) columnInfo;
        this.proxyState = new ProxyState<VTSpecies>(VTSpecies.class, this);
    }

    /**
     * Reads the nullable string column, so the result is null when the stored value is null. Every
     * getter and setter checks the Realm's validity before touching the row.
     */
    public String realmGet$speciesId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.speciesIdIndex);
    }

    /**
     * The string column is nullable, so null is written with setNull rather than passed to
     * setString. The other string setters below follow the same pattern.
     */
    public void realmSet$speciesId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.speciesIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.speciesIdIndex, value);
    }

    public String realmGet$familyId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.familyIdIndex);
    }

    public void realmSet$familyId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.familyIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.familyIdIndex, value);
    }

    public String realmGet$taxaId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.taxaIdIndex);
    }

    public void realmSet$taxaId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.taxaIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.taxaIdIndex, value);
    }

    public String realmGet$scientificname() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.scientificnameIndex);
    }

    public void realmSet$scientificname(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.scientificnameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.scientificnameIndex, value);
    }

    public String realmGet$family() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.familyIndex);
    }

    public void realmSet$family(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.familyIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.familyIndex, value);
    }

    public String realmGet$redlist() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.redlistIndex);
    }

    public void realmSet$redlist(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.redlistIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.redlistIndex, value);
    }

    public String realmGet$rangemap() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.rangemapIndex);
    }

    public void realmSet$rangemap(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.rangemapIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.rangemapIndex, value);
    }

    /**
     * The column holds a long; the narrowing cast keeps the low 32 bits. Values written through
     * realmSet$sequenceid always fit, because they started as an int.
     */
    public int realmGet$sequenceid() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.sequenceidIndex);
    }

    /**
     * The int is widened to long for storage. This column is created non-nullable, so the setter
     * has no null branch.
     */
    public void realmSet$sequenceid(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.sequenceidIndex, (long) value);
    }

    /**
     * The isNull test comes first, so a null column yields null instead of reading a date value
     * that is not there.
     */
    public Date realmGet$updatedAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.updatedAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.updatedAtIndex);
    }

    /**
     * A null Date clears the column. Any other value is stored through setDate.
     */
    public void realmSet$updatedAt(Date value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.updatedAtIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.updatedAtIndex, value);
    }

    /**
     * Same long-to-int narrowing as sequenceid. Values written by realmSet$status come from an int
     * and round-trip unchanged.
     */
    public int realmGet$status() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.statusIndex);
    }

    public void realmSet$status(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.statusIndex, (long) value);
    }

    /**
     * Returns one RealmList bound to the row's live link list, so later changes to the links show
     * through it. The first call builds the wrapper from getLinkList; later calls return the
     * cached one.
     */
    public RealmList<VTSpeciesImage> realmGet$images() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (imagesRealmList != null) {
            return imagesRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.imagesIndex);
            imagesRealmList = new RealmList<VTSpeciesImage>(VTSpeciesImage.class, linkView, proxyState.getRealm$realm());
            return imagesRealmList;
        }
    }

    /**
     * Replaces the row's image links with the given list. A null argument leaves the link list
     * empty. Every element must be a valid managed object of the same Realm instance; otherwise
     * IllegalArgumentException is thrown. By then the old links are already cleared and any
     * earlier elements already added.
     */
    public void realmSet$images(RealmList<VTSpeciesImage> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.imagesIndex);
        // Clearing before the null check is what makes a null argument mean "no images" rather
        // than "leave unchanged".
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Compares Realm instances by reference, so an object from another instance on the
            // same file is still rejected.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // The link list stores the target row's index, not the object, which is why only
            // managed elements can be linked.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Creates the VTSpecies table on first use and otherwise returns the existing one unchanged. A
     * new table gets its eleven columns in FIELD_NAMES order: string and date columns nullable,
     * the two int columns not. The image table is created first if missing, so the "images" link
     * column has a target. speciesId then gets a search index and becomes the primary key.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_VTSpecies")) {
            // No table by this name exists yet, so the table returned here is the new one that all
            // the columns below are added to.
            table = transaction.getTable("class_VTSpecies");
            table.addColumn(RealmFieldType.STRING, "speciesId", true);
            table.addColumn(RealmFieldType.STRING, "familyId", true);
            table.addColumn(RealmFieldType.STRING, "taxaId", true);
            table.addColumn(RealmFieldType.STRING, "scientificname", true);
            table.addColumn(RealmFieldType.STRING, "family", true);
            table.addColumn(RealmFieldType.STRING, "redlist", true);
            table.addColumn(RealmFieldType.STRING, "rangemap", true);
            table.addColumn(RealmFieldType.INTEGER, "sequenceid", false);
            table.addColumn(RealmFieldType.DATE, "updatedAt", true);
            table.addColumn(RealmFieldType.INTEGER, "status", false);
            // The link column needs its target table to exist first, so the VTSpeciesImage table
            // is initialised before the link is added.
            if (!transaction.hasTable("class_VTSpeciesImage")) {
                VTSpeciesImageRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "images", transaction.getTable("class_VTSpeciesImage"));
            // The search index is added before speciesId is made the primary key; validateTable
            // later requires both.
            table.addSearchIndex(table.getColumnIndex("speciesId"));
            table.setPrimaryKey("speciesId");
        } else {
            // An existing table is returned without any checks; checking its columns against the
            // model is left to validateTable.
            table = transaction.getTable("class_VTSpecies");
        }
        return table;
    }

    /**
     * Checks an existing VTSpecies table against the model and returns the resolved column
     * indexes. Checks run in order: the table exists, it has exactly eleven columns, then each
     * field's presence, type and nullability. speciesId must also be the primary key and carry a
     * search index, and "images" must link to a table with the VTSpeciesImage schema. The first
     * mismatch throws RealmMigrationNeededException carrying the file path.
     */
    public static VTSpeciesColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_VTSpecies")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'VTSpecies' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_VTSpecies");
        // The count must match exactly, so an extra column fails here as surely as a missing one.
        if (table.getColumnCount() != 11) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 11 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a name-to-type map over column positions 0 to 10. The count check above
        // guarantees all eleven positions exist.
        for (long i = 0; i < 11; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is built before the per-field checks, because the nullability tests
        // below read column indexes from it.
        final VTSpeciesColumnInfo columnInfo = new VTSpeciesColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("speciesId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'speciesId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("speciesId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'speciesId' in existing Realm file.");
        }
        // speciesId must be nullable in the file, matching the nullable String column initTable
        // creates.
        if (!table.isColumnNullable(columnInfo.speciesIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'speciesId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The table's primary key column index must be exactly the speciesId column's index. A
        // primary key on any other column fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("speciesId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'speciesId' in existing Realm file. Add @PrimaryKey.");
        }
        // A missing search index on the key column is also a schema mismatch.
        if (!table.hasSearchIndex(table.getColumnIndex("speciesId"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'speciesId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("familyId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'familyId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("familyId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'familyId' in existing Realm file.");
        }
        // Each remaining string field must be present, of STRING type and nullable, matching the
        // nullable columns initTable adds.
        if (!table.isColumnNullable(columnInfo.familyIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'familyId' is required. Either set @Required to field 'familyId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("taxaId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'taxaId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("taxaId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'taxaId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.taxaIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'taxaId' is required. Either set @Required to field 'taxaId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("scientificname")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'scientificname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("scientificname") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'scientificname' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.scientificnameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'scientificname' is required. Either set @Required to field 'scientificname' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("family")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'family' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("family") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'family' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.familyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'family' is required. Either set @Required to field 'family' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("redlist")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'redlist' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("redlist") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'redlist' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.redlistIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'redlist' is required. Either set @Required to field 'redlist' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("rangemap")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'rangemap' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("rangemap") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'rangemap' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.rangemapIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'rangemap' is required. Either set @Required to field 'rangemap' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sequenceid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sequenceid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sequenceid") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'sequenceid' in existing Realm file.");
        }
        // The check is reversed for the int fields. The column must not be nullable, because the
        // model uses a primitive int that cannot hold null.
        if (table.isColumnNullable(columnInfo.sequenceidIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sequenceid' does support null values in the existing Realm file. Use corresponding boxed type for field 'sequenceid' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("updatedAt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'updatedAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // updatedAt must be a nullable DATE column, since the model's Date field may be null.
        if (columnTypes.get("updatedAt") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'updatedAt' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.updatedAtIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'updatedAt' is required. Either set @Required to field 'updatedAt' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("status") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'status' in existing Realm file.");
        }
        // Like sequenceid, status is a primitive int, so a nullable column in the file is
        // rejected.
        if (table.isColumnNullable(columnInfo.statusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'status' does support null values in the existing Realm file. Use corresponding boxed type for field 'status' or migrate using RealmObjectSchema.setNullable().");
        }
        // images must exist as a LIST column, and its target table must be present before the
        // schemas are compared below.
        if (!columnTypes.containsKey("images")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'images'");
        }
        if (columnTypes.get("images") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'VTSpeciesImage' for field 'images'");
        }
        if (!transaction.hasTable("class_VTSpeciesImage")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_VTSpeciesImage' for field 'images'");
        }
        Table table_1 = transaction.getTable("class_VTSpeciesImage");
        // Compares the schema of the table the link column actually points to with the
        // VTSpeciesImage table. A link list to any differently shaped table fails.
        if (!table.getLinkTarget(columnInfo.imagesIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'images': '" + table.getLinkTarget(columnInfo.imagesIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        return columnInfo;
    }

    /**
     * Internal table name, with the "class_" prefix used for every table in this file.
     */
    public static String getTableName() {
        return "class_VTSpecies";
    }

    /**
     * Returns the shared unmodifiable list built in the static block, in column order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a VTSpecies from a JSONObject. With update set, the row whose speciesId
     * matches is reused. Otherwise a new object is created, keyed by the JSON's speciesId when
     * that key is present. Only keys present in the JSON are written, so absent keys leave
     * existing values untouched. A null for an int field throws IllegalArgumentException after the
     * earlier fields are already written.
     */
    @SuppressWarnings("cast")
    public static VTSpecies createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        VTSpecies obj = null;
        if (update) {
            Table table = realm.getTable(VTSpecies.class);
            long pkColumnIndex = table.getPrimaryKey();
            // -1 is the "no such row" result from both find calls below.
            long rowIndex = -1L;
            // JSONObject.isNull is true both for an explicit JSON null and for a missing key. So
            // {"familyId":"f"} with update set looks for the first row whose speciesId is null.
            if (json.isNull("speciesId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("speciesId"));
            }
            if (rowIndex != -1L) {
                // Wraps the found row in a fresh proxy by attaching this Realm and the row
                // directly, without creating a new object.
                obj = new VTSpeciesRealmProxy(realm.schema.getColumnInfo(VTSpecies.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // obj is still null either when update is false or when no row matched the key.
        if  (obj == null) {
            // Three cases decide the key of the new object: an explicit null speciesId, a string
            // speciesId, or no speciesId key at all, which uses the createObject overload without
            // a key.
            if (json.has("speciesId")) {
                if (json.isNull("speciesId")) {
                    obj = (VTSpeciesRealmProxy) realm.createObject(VTSpecies.class, null);
                } else {
                    obj = (VTSpeciesRealmProxy) realm.createObject(VTSpecies.class, json.getString("speciesId"));
                }
            } else {
                obj = (VTSpeciesRealmProxy) realm.createObject(VTSpecies.class);
            }
        }
        // speciesId is written again after creation. On a reused row this stores the same value
        // that was used to find it.
        if (json.has("speciesId")) {
            if (json.isNull("speciesId")) {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$speciesId(null);
            } else {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$speciesId((String) json.getString("speciesId"));
            }
        }
        if (json.has("familyId")) {
            if (json.isNull("familyId")) {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$familyId(null);
            } else {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$familyId((String) json.getString("familyId"));
            }
        }
        if (json.has("taxaId")) {
            if (json.isNull("taxaId")) {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$taxaId(null);
            } else {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$taxaId((String) json.getString("taxaId"));
            }
        }
        if (json.has("scientificname")) {
            if (json.isNull("scientificname")) {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$scientificname(null);
            } else {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$scientificname((String) json.getString("scientificname"));
            }
        }
        if (json.has("family")) {
            if (json.isNull("family")) {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$family(null);
            } else {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$family((String) json.getString("family"));
            }
        }
        if (json.has("redlist")) {
            if (json.isNull("redlist")) {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$redlist(null);
            } else {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$redlist((String) json.getString("redlist"));
            }
        }
        if (json.has("rangemap")) {
            if (json.isNull("rangemap")) {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$rangemap(null);
            } else {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$rangemap((String) json.getString("rangemap"));
            }
        }
        // Checks run field by field in this order, so a null sequenceid throws after the string
        // fields above are already written to obj.
        if (json.has("sequenceid")) {
            if (json.isNull("sequenceid")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceid' to null.");
            } else {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$sequenceid((int) json.getInt("sequenceid"));
            }
        }
        if (json.has("updatedAt")) {
            if (json.isNull("updatedAt")) {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$updatedAt(null);
            } else {
                // updatedAt accepts two forms. A string is parsed by JsonUtils.stringToDate. Any
                // other value is read with getLong as milliseconds since the epoch, so 0 becomes
                // 1970-01-01T00:00:00Z.
                Object timestamp = json.get("updatedAt");
                if (timestamp instanceof String) {
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$updatedAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$updatedAt(new Date(json.getLong("updatedAt")));
                }
            }
        }
        // Same rule as sequenceid: a JSON null for a primitive int field is rejected rather than
        // stored.
        if (json.has("status")) {
            if (json.isNull("status")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
            } else {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$status((int) json.getInt("status"));
            }
        }
        // A JSON null empties the list through realmSet$images. An array replaces the list's
        // contents.
        if (json.has("images")) {
            if (json.isNull("images")) {
                ((VTSpeciesRealmProxyInterface) obj).realmSet$images(null);
            } else {
                ((VTSpeciesRealmProxyInterface) obj).realmGet$images().clear();
                // The list was just cleared, so the array's elements replace the old links rather
                // than being appended to them.
                JSONArray array = json.getJSONArray("images");
                for (int i = 0; i < array.length(); i++) {
                    // Each element is built or updated by the image proxy with the same update
                    // flag, so nested images are looked up by their own key when updating.
                    VTSpeciesImage item = VTSpeciesImageRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((VTSpeciesRealmProxyInterface) obj).realmGet$images().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Builds a new VTSpecies from a streaming reader positioned at an object. The object is
     * created first, before any key is read, and there is no lookup of an existing row. Keys are
     * applied in stream order, and any unknown name is skipped. As in the JSONObject path, a null
     * for either int field throws IllegalArgumentException, leaving the object with the fields
     * read so far.
     */
    @SuppressWarnings("cast")
    public static VTSpecies createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object is created without a key, and speciesId is set later through its setter if
        // the stream contains it.
        VTSpecies obj = realm.createObject(VTSpecies.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("speciesId")) {
                // The null token must be consumed with skipValue before moving on; otherwise the
                // next nextName call would find a value instead of a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$speciesId(null);
                } else {
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$speciesId((String) reader.nextString());
                }
            } else if (name.equals("familyId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$familyId(null);
                } else {
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$familyId((String) reader.nextString());
                }
            } else if (name.equals("taxaId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$taxaId(null);
                } else {
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$taxaId((String) reader.nextString());
                }
            } else if (name.equals("scientificname")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$scientificname(null);
                } else {
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$scientificname((String) reader.nextString());
                }
            } else if (name.equals("family")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$family(null);
                } else {
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$family((String) reader.nextString());
                }
            } else if (name.equals("redlist")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$redlist(null);
                } else {
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$redlist((String) reader.nextString());
                }
            } else if (name.equals("rangemap")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$rangemap(null);
                } else {
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$rangemap((String) reader.nextString());
                }
            } else if (name.equals("sequenceid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before the throw, but the created object and any fields
                    // already set remain.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sequenceid' to null.");
                } else {
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$sequenceid((int) reader.nextInt());
                }
            } else if (name.equals("updatedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$updatedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // A numeric timestamp is stored only when it is 0 or more. For example, -1 is
                    // read and discarded, so updatedAt is not set from it.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((VTSpeciesRealmProxyInterface) obj).realmSet$updatedAt(new Date(timestamp));
                    }
                } else {
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$updatedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
                } else {
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$status((int) reader.nextInt());
                }
            } else if (name.equals("images")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTSpeciesRealmProxyInterface) obj).realmSet$images(null);
                } else {
                    // Each array element is parsed by the image proxy from the same reader, which
                    // leaves the reader at the next element or at the array's end.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        VTSpeciesImage item = VTSpeciesImageRealmProxy.createUsingJsonStream(realm, reader);
                        ((VTSpeciesRealmProxyInterface) obj).realmGet$images().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so later
                // keys still parse.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller's reader is left after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Returns the managed VTSpecies for object in this Realm. Objects from a Realm on another
     * thread are rejected. Objects already managed by a Realm at the same path are returned as
     * they are. A source already handled in this operation returns its cached result. Otherwise,
     * with update set, a row with the same speciesId is overwritten through update; if no such row
     * exists, or update is off, a new row is made through copy.
     */
    public static VTSpecies copyOrUpdate(Realm realm, VTSpecies object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Compares thread ids of the two Realm instances; a managed object from another thread
        // cannot be copied here.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // The paths are compared, not the instances. An object managed by any Realm on the same
        // file counts as already present and is returned without copying.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (VTSpecies) cachedRealmObject;
        } else {
            VTSpecies realmObject = null;
            // canUpdate is switched off below when no row matches, so the copy branch handles a
            // missing key even when update was requested.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(VTSpecies.class);
                long pkColumnIndex = table.getPrimaryKey();
                String value = ((VTSpeciesRealmProxyInterface) object).realmGet$speciesId();
                long rowIndex = -1L;
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex != -1L) {
                    realmObject = new VTSpeciesRealmProxy(realm.schema.getColumnInfo(VTSpecies.class));
                    ((RealmObjectProxy)realmObject).realmGet$proxyState().setRealm$realm(realm);
                    ((RealmObjectProxy)realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                    // The proxy is cached before update runs, so any reference back to this source
                    // during the image copy resolves to this same proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                // The caller's update flag is passed on, so nested images may still be updated by
                // their own keys even though this object is new.
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by the source's speciesId, then copies every field onto it through
     * the proxy setters. Images are linked by reusing cached copies or by recursing into
     * copyOrUpdate. A source already in the cache returns the earlier copy instead of a second
     * row.
     */
    public static VTSpecies copy(Realm realm, VTSpecies newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (VTSpecies) cachedRealmObject;
        } else {
            VTSpecies realmObject = realm.createObject(VTSpecies.class, ((VTSpeciesRealmProxyInterface) newObject).realmGet$speciesId());
            // Caching before the fields and images are copied lets a cycle that leads back to
            // newObject find this row instead of creating another.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((VTSpeciesRealmProxyInterface) realmObject).realmSet$speciesId(((VTSpeciesRealmProxyInterface) newObject).realmGet$speciesId());
            ((VTSpeciesRealmProxyInterface) realmObject).realmSet$familyId(((VTSpeciesRealmProxyInterface) newObject).realmGet$familyId());
            ((VTSpeciesRealmProxyInterface) realmObject).realmSet$taxaId(((VTSpeciesRealmProxyInterface) newObject).realmGet$taxaId());
            ((VTSpeciesRealmProxyInterface) realmObject).realmSet$scientificname(((VTSpeciesRealmProxyInterface) newObject).realmGet$scientificname());
            ((VTSpeciesRealmProxyInterface) realmObject).realmSet$family(((VTSpeciesRealmProxyInterface) newObject).realmGet$family());
            ((VTSpeciesRealmProxyInterface) realmObject).realmSet$redlist(((VTSpeciesRealmProxyInterface) newObject).realmGet$redlist());
            ((VTSpeciesRealmProxyInterface) realmObject).realmSet$rangemap(((VTSpeciesRealmProxyInterface) newObject).realmGet$rangemap());
            ((VTSpeciesRealmProxyInterface) realmObject).realmSet$sequenceid(((VTSpeciesRealmProxyInterface) newObject).realmGet$sequenceid());
            ((VTSpeciesRealmProxyInterface) realmObject).realmSet$updatedAt(((VTSpeciesRealmProxyInterface) newObject).realmGet$updatedAt());
            ((VTSpeciesRealmProxyInterface) realmObject).realmSet$status(((VTSpeciesRealmProxyInterface) newObject).realmGet$status());
            RealmList<VTSpeciesImage> imagesList = ((VTSpeciesRealmProxyInterface) newObject).realmGet$images();
            // A null source list leaves the new row's link list as createObject made it.
            if (imagesList != null) {
                RealmList<VTSpeciesImage> imagesRealmList = ((VTSpeciesRealmProxyInterface) realmObject).realmGet$images();
                for (int i = 0; i < imagesList.size(); i++) {
                    VTSpeciesImage imagesItem = imagesList.get(i);
                    // The cache maps source objects to their managed proxies. A cache hit means
                    // this image was already copied earlier in this same operation.
                    VTSpeciesImage cacheimages = (VTSpeciesImage) cache.get(imagesItem);
                    if (cacheimages != null) {
                        imagesRealmList.add(cacheimages);
                    } else {
                        imagesRealmList.add(VTSpeciesImageRealmProxy.copyOrUpdate(realm, imagesList.get(i), update, cache));
                    }
                }
            }
            return realmObject;
        }
    }

    /**
     * Writes one unmanaged VTSpecies as a new row through native calls and returns its row index.
     * An object already managed by a Realm at the same path is not written; its own row index is
     * returned. The row is looked up by speciesId first, and an existing key throws through
     * throwDuplicatePrimaryKeyException. Null strings and dates are skipped on the new row, while
     * both ints are always written.
     */
    public static long insert(Realm realm, VTSpecies object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(VTSpecies.class);
        // The native table pointer lets the static Table calls below write cells directly, without
        // creating proxies or going through their setters.
        long tableNativePtr = table.getNativeTablePointer();
        VTSpeciesColumnInfo columnInfo = (VTSpeciesColumnInfo) realm.schema.getColumnInfo(VTSpecies.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        String primaryKeyValue = ((VTSpeciesRealmProxyInterface) object).realmGet$speciesId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            // Adds exactly one empty row and returns its index. A null key is not written, so that
            // cell keeps whatever the new row holds.
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before images are linked, so a nested object that refers back
        // here gets this index instead of inserting again.
        cache.put(object, (rowIndex));
        String realmGet$familyId = ((VTSpeciesRealmProxyInterface) object).realmGet$familyId();
        if (realmGet$familyId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.familyIdIndex, rowIndex, realmGet$familyId);
        }
        String realmGet$taxaId = ((VTSpeciesRealmProxyInterface) object).realmGet$taxaId();
        if (realmGet$taxaId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.taxaIdIndex, rowIndex, realmGet$taxaId);
        }
        String realmGet$scientificname = ((VTSpeciesRealmProxyInterface) object).realmGet$scientificname();
        if (realmGet$scientificname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.scientificnameIndex, rowIndex, realmGet$scientificname);
        }
        String realmGet$family = ((VTSpeciesRealmProxyInterface) object).realmGet$family();
        if (realmGet$family != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.familyIndex, rowIndex, realmGet$family);
        }
        String realmGet$redlist = ((VTSpeciesRealmProxyInterface) object).realmGet$redlist();
        if (realmGet$redlist != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.redlistIndex, rowIndex, realmGet$redlist);
        }
        String realmGet$rangemap = ((VTSpeciesRealmProxyInterface) object).realmGet$rangemap();
        if (realmGet$rangemap != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.rangemapIndex, rowIndex, realmGet$rangemap);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceidIndex, rowIndex, ((VTSpeciesRealmProxyInterface) object).realmGet$sequenceid());
        java.util.Date realmGet$updatedAt = ((VTSpeciesRealmProxyInterface) object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            // The Date is stored as getTime milliseconds through the timestamp setter.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, realmGet$updatedAt.getTime());
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((VTSpeciesRealmProxyInterface) object).realmGet$status());
        RealmList<VTSpeciesImage> imagesList = ((VTSpeciesRealmProxyInterface) object).realmGet$images();
        if (imagesList != null) {
            // A native link view handle is opened only when there are images to add, and it is
            // closed after the loop.
            long imagesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.imagesIndex, rowIndex);
            for (VTSpeciesImage imagesItem : imagesList) {
                // The cache maps source objects to row indexes. An image not yet written is
                // inserted recursively, and its new index is linked.
                Long cacheItemIndeximages = cache.get(imagesItem);
                if (cacheItemIndeximages == null) {
                    cacheItemIndeximages = VTSpeciesImageRealmProxy.insert(realm, imagesItem, cache);
                }
                LinkView.nativeAdd(imagesNativeLinkViewPtr, cacheItemIndeximages);
            }
            LinkView.nativeClose(imagesNativeLinkViewPtr);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, pointer, column info and key column are resolved once for
     * all objects. An object already in the cache is skipped entirely, so one repeated in the
     * iterator is written once. An object already managed at the same path is only recorded with
     * its existing row index. Each remaining object follows the single-object insert rules,
     * including the duplicate-key exception, which leaves rows already written in place.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(VTSpecies.class);
        long tableNativePtr = table.getNativeTablePointer();
        VTSpeciesColumnInfo columnInfo = (VTSpeciesColumnInfo) realm.schema.getColumnInfo(VTSpecies.class);
        long pkColumnIndex = table.getPrimaryKey();
        VTSpecies object = null;
        while (objects.hasNext()) {
            object = (VTSpecies) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                String primaryKeyValue = ((VTSpeciesRealmProxyInterface) object).realmGet$speciesId();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                    }
                } else {
                    // A matching key aborts the whole loop, so later objects in the iterator are
                    // not processed.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before its images are linked, for the same cycle reason as in the
                // single-object insert.
                cache.put(object, (rowIndex));
                String realmGet$familyId = ((VTSpeciesRealmProxyInterface) object).realmGet$familyId();
                if (realmGet$familyId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.familyIdIndex, rowIndex, realmGet$familyId);
                }
                String realmGet$taxaId = ((VTSpeciesRealmProxyInterface) object).realmGet$taxaId();
                if (realmGet$taxaId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.taxaIdIndex, rowIndex, realmGet$taxaId);
                }
                String realmGet$scientificname = ((VTSpeciesRealmProxyInterface) object).realmGet$scientificname();
                if (realmGet$scientificname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.scientificnameIndex, rowIndex, realmGet$scientificname);
                }
                String realmGet$family = ((VTSpeciesRealmProxyInterface) object).realmGet$family();
                if (realmGet$family != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.familyIndex, rowIndex, realmGet$family);
                }
                String realmGet$redlist = ((VTSpeciesRealmProxyInterface) object).realmGet$redlist();
                if (realmGet$redlist != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.redlistIndex, rowIndex, realmGet$redlist);
                }
                String realmGet$rangemap = ((VTSpeciesRealmProxyInterface) object).realmGet$rangemap();
                if (realmGet$rangemap != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.rangemapIndex, rowIndex, realmGet$rangemap);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceidIndex, rowIndex, ((VTSpeciesRealmProxyInterface) object).realmGet$sequenceid());
                java.util.Date realmGet$updatedAt = ((VTSpeciesRealmProxyInterface) object).realmGet$updatedAt();
                if (realmGet$updatedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, realmGet$updatedAt.getTime());
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((VTSpeciesRealmProxyInterface) object).realmGet$status());
                RealmList<VTSpeciesImage> imagesList = ((VTSpeciesRealmProxyInterface) object).realmGet$images();
                if (imagesList != null) {
                    // The link view is opened per object and closed after that object's images are
                    // linked.
                    long imagesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.imagesIndex, rowIndex);
                    for (VTSpeciesImage imagesItem : imagesList) {
                        Long cacheItemIndeximages = cache.get(imagesItem);
                        if (cacheItemIndeximages == null) {
                            cacheItemIndeximages = VTSpeciesImageRealmProxy.insert(realm, imagesItem, cache);
                        }
                        LinkView.nativeAdd(imagesNativeLinkViewPtr, cacheItemIndeximages);
                    }
                    LinkView.nativeClose(imagesNativeLinkViewPtr);
                }
            }
        }
    }

    /**
     * Like insert, except that an existing row with the same speciesId is overwritten rather than
     * rejected. Every nullable column is written: a null value becomes an explicit nativeSetNull,
     * so stale values on a reused row are cleared. The image links are always cleared and rebuilt,
     * and a null source list leaves the row with no images. Nested images go through
     * insertOrUpdate as well.
     */
    public static long insertOrUpdate(Realm realm, VTSpecies object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(VTSpecies.class);
        long tableNativePtr = table.getNativeTablePointer();
        VTSpeciesColumnInfo columnInfo = (VTSpeciesColumnInfo) realm.schema.getColumnInfo(VTSpecies.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        String primaryKeyValue = ((VTSpeciesRealmProxyInterface) object).realmGet$speciesId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a newly added row needs its key written; a found row already holds this key.
        if (rowIndex == -1L) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        }
        cache.put(object, (rowIndex));
        String realmGet$familyId = ((VTSpeciesRealmProxyInterface) object).realmGet$familyId();
        if (realmGet$familyId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.familyIdIndex, rowIndex, realmGet$familyId);
        } else {
            // Writing null here clears any earlier value when the row was reused, which a plain
            // insert never needs.
            Table.nativeSetNull(tableNativePtr, columnInfo.familyIdIndex, rowIndex);
        }
        String realmGet$taxaId = ((VTSpeciesRealmProxyInterface) object).realmGet$taxaId();
        if (realmGet$taxaId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.taxaIdIndex, rowIndex, realmGet$taxaId);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.taxaIdIndex, rowIndex);
        }
        String realmGet$scientificname = ((VTSpeciesRealmProxyInterface) object).realmGet$scientificname();
        if (realmGet$scientificname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.scientificnameIndex, rowIndex, realmGet$scientificname);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.scientificnameIndex, rowIndex);
        }
        String realmGet$family = ((VTSpeciesRealmProxyInterface) object).realmGet$family();
        if (realmGet$family != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.familyIndex, rowIndex, realmGet$family);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.familyIndex, rowIndex);
        }
        String realmGet$redlist = ((VTSpeciesRealmProxyInterface) object).realmGet$redlist();
        if (realmGet$redlist != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.redlistIndex, rowIndex, realmGet$redlist);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.redlistIndex, rowIndex);
        }
        String realmGet$rangemap = ((VTSpeciesRealmProxyInterface) object).realmGet$rangemap();
        if (realmGet$rangemap != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.rangemapIndex, rowIndex, realmGet$rangemap);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.rangemapIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.sequenceidIndex, rowIndex, ((VTSpeciesRealmProxyInterface) object).realmGet$sequenceid());
        java.util.Date realmGet$updatedAt = ((VTSpeciesRealmProxyInterface) object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, realmGet$updatedAt.getTime());
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((VTSpeciesRealmProxyInterface) object).realmGet$status());
        // Unlike insert, the link view is opened unconditionally, because the old links have to be
        // cleared even when the source list is null.
        long imagesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.imagesIndex, rowIndex);
        LinkView.nativeClear(imagesNativeLinkViewPtr);
        RealmList<VTSpeciesImage> imagesList = ((VTSpeciesRealmProxyInterface) object).realmGet$images();
        if (imagesList != null) {
            for (VTSpeciesImage imagesItem : imagesList) {
                Long cacheItemIndeximages = cache.get(imagesItem);
                if (cacheItemIndeximages == null) {
                    // Nested images are upserted by their own keys, so a changed image overwrites
                    // its existing row.
                    cacheItemIndeximages = VTSpeciesImageRealmProxy.insertOrUpdate(realm, imagesItem, cache);
                }
                LinkView.nativeAdd(imagesNativeLinkViewPtr, cacheItemIndeximages);
            }
        }
        // Closed after every path, matching the unconditional open above.
        LinkView.nativeClose(imagesNativeLinkViewPtr);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate. The table-level lookups are resolved once, and each object not
     * yet cached is upserted with the same rules as the single-object method. Objects already in
     * the cache are skipped, and same-path managed objects are only recorded with their row index.
     * Existing keys never throw here.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(VTSpecies.class);
        long tableNativePtr = table.getNativeTablePointer();
        VTSpeciesColumnInfo columnInfo = (VTSpeciesColumnInfo) realm.schema.getColumnInfo(VTSpecies.class);
        long pkColumnIndex = table.getPrimaryKey();
        VTSpecies object = null;
        while (objects.hasNext()) {
            object = (VTSpecies) objects.next();
            if(!cache.containsKey(object)) {
                // A managed object on the same file is not rewritten; its row index is cached so
                // later links to it resolve.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                String primaryKeyValue = ((VTSpeciesRealmProxyInterface) object).realmGet$speciesId();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                    }
                }
                // Cached before the image links are written so references back to this object
                // reuse this row index.
                cache.put(object, (rowIndex));
                String realmGet$familyId = ((VTSpeciesRealmProxyInterface) object).realmGet$familyId();
                if (realmGet$familyId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.familyIdIndex, rowIndex, realmGet$familyId);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.familyIdIndex, rowIndex);
                }
                String realmGet$taxaId = ((VTSpeciesRealmProxyInterface) object).realmGet$taxaId();
                if (realmGet$taxaId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.taxaIdIndex, rowIndex, realmGet$taxaId);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.taxaIdIndex, rowIndex);
                }
                String realmGet$scientificname = ((VTSpeciesRealmProxyInterface) object).realmGet$scientificname();
                if (realmGet$scientificname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.scientificnameIndex, rowIndex, realmGet$scientificname);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.scientificnameIndex, rowIndex);
                }
                String realmGet$family = ((VTSpeciesRealmProxyInterface) object).realmGet$family();
                if (realmGet$family != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.familyIndex, rowIndex, realmGet$family);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.familyIndex, rowIndex);
                }
                String realmGet$redlist = ((VTSpeciesRealmProxyInterface) object).realmGet$redlist();
                if (realmGet$redlist != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.redlistIndex, rowIndex, realmGet$redlist);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.redlistIndex, rowIndex);
                }
                String realmGet$rangemap = ((VTSpeciesRealmProxyInterface) object).realmGet$rangemap();
                if (realmGet$rangemap != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.rangemapIndex, rowIndex, realmGet$rangemap);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.rangemapIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.sequenceidIndex, rowIndex, ((VTSpeciesRealmProxyInterface) object).realmGet$sequenceid());
                java.util.Date realmGet$updatedAt = ((VTSpeciesRealmProxyInterface) object).realmGet$updatedAt();
                if (realmGet$updatedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, realmGet$updatedAt.getTime());
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((VTSpeciesRealmProxyInterface) object).realmGet$status());
                // Old links are cleared on every object before the current source's images are
                // linked, so a reused row never keeps stale images.
                long imagesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.imagesIndex, rowIndex);
                LinkView.nativeClear(imagesNativeLinkViewPtr);
                RealmList<VTSpeciesImage> imagesList = ((VTSpeciesRealmProxyInterface) object).realmGet$images();
                if (imagesList != null) {
                    for (VTSpeciesImage imagesItem : imagesList) {
                        Long cacheItemIndeximages = cache.get(imagesItem);
                        if (cacheItemIndeximages == null) {
                            cacheItemIndeximages = VTSpeciesImageRealmProxy.insertOrUpdate(realm, imagesItem, cache);
                        }
                        LinkView.nativeAdd(imagesNativeLinkViewPtr, cacheItemIndeximages);
                    }
                }
                LinkView.nativeClose(imagesNativeLinkViewPtr);
            }
        }
    }

    /**
     * Builds an unmanaged copy of realmObject down to maxDepth levels of links. It returns null
     * past maxDepth or for a null input. The cache maps each managed object to its copy and the
     * shallowest depth it was copied at. An object met again at the same or a deeper level returns
     * its existing copy. One met at a shallower level is refilled in place, so its images can be
     * copied further. For example, with maxDepth 2, a species first reached at depth 2 gets null
     * images; reached later at depth 1, the same copy is refilled and gains its images at depth 2.
     */
    public static VTSpecies createDetachedCopy(VTSpecies realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        VTSpecies unmanagedObject;
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        // A cache hit means the object was already copied in this call, possibly at a different
        // depth.
        if(cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if(currentDepth >= cachedObject.minDepth) {
                return (VTSpecies)cachedObject.object;
            } else {
                unmanagedObject = (VTSpecies)cachedObject.object;
                // Recording the shallower depth stops a later visit at this same depth from
                // refilling the copy again.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new VTSpecies();
            // Caching before the images are copied lets a cycle back to this object return this
            // copy instead of recursing forever.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((VTSpeciesRealmProxyInterface)unmanagedObject).realmSet$speciesId(((VTSpeciesRealmProxyInterface)realmObject).realmGet$speciesId());
        ((VTSpeciesRealmProxyInterface)unmanagedObject).realmSet$familyId(((VTSpeciesRealmProxyInterface)realmObject).realmGet$familyId());
        ((VTSpeciesRealmProxyInterface)unmanagedObject).realmSet$taxaId(((VTSpeciesRealmProxyInterface)realmObject).realmGet$taxaId());
        ((VTSpeciesRealmProxyInterface)unmanagedObject).realmSet$scientificname(((VTSpeciesRealmProxyInterface)realmObject).realmGet$scientificname());
        ((VTSpeciesRealmProxyInterface)unmanagedObject).realmSet$family(((VTSpeciesRealmProxyInterface)realmObject).realmGet$family());
        ((VTSpeciesRealmProxyInterface)unmanagedObject).realmSet$redlist(((VTSpeciesRealmProxyInterface)realmObject).realmGet$redlist());
        ((VTSpeciesRealmProxyInterface)unmanagedObject).realmSet$rangemap(((VTSpeciesRealmProxyInterface)realmObject).realmGet$rangemap());
        ((VTSpeciesRealmProxyInterface)unmanagedObject).realmSet$sequenceid(((VTSpeciesRealmProxyInterface)realmObject).realmGet$sequenceid());
        ((VTSpeciesRealmProxyInterface)unmanagedObject).realmSet$updatedAt(((VTSpeciesRealmProxyInterface)realmObject).realmGet$updatedAt());
        ((VTSpeciesRealmProxyInterface)unmanagedObject).realmSet$status(((VTSpeciesRealmProxyInterface)realmObject).realmGet$status());

        // Deep copy of images
        if (currentDepth == maxDepth) {
            ((VTSpeciesRealmProxyInterface) unmanagedObject).realmSet$images(null);
        } else {
            // Only reached when currentDepth is below maxDepth. At maxDepth the images are set to
            // null instead of an empty list.
            RealmList<VTSpeciesImage> managedimagesList = ((VTSpeciesRealmProxyInterface) realmObject).realmGet$images();
            // The new list is attached before it is filled; items added afterwards appear in the
            // copy because it holds this same list.
            RealmList<VTSpeciesImage> unmanagedimagesList = new RealmList<VTSpeciesImage>();
            ((VTSpeciesRealmProxyInterface) unmanagedObject).realmSet$images(unmanagedimagesList);
            // nextDepth is at most maxDepth here, so the depth check never makes the recursive
            // call return null.
            int nextDepth = currentDepth + 1;
            int size = managedimagesList.size();
            for (int i = 0; i < size; i++) {
                VTSpeciesImage item = VTSpeciesImageRealmProxy.createDetachedCopy(managedimagesList.get(i), nextDepth, maxDepth, cache);
                unmanagedimagesList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed row with newObject's values through the proxy setters.
     * speciesId is skipped because it is the key the row was found by. The images are cleared and
     * rebuilt. Each one is reused from the cache when already copied, otherwise copied or updated
     * with update forced to true. A null source list leaves the row with no images.
     */
    static VTSpecies update(Realm realm, VTSpecies realmObject, VTSpecies newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((VTSpeciesRealmProxyInterface) realmObject).realmSet$familyId(((VTSpeciesRealmProxyInterface) newObject).realmGet$familyId());
        ((VTSpeciesRealmProxyInterface) realmObject).realmSet$taxaId(((VTSpeciesRealmProxyInterface) newObject).realmGet$taxaId());
        ((VTSpeciesRealmProxyInterface) realmObject).realmSet$scientificname(((VTSpeciesRealmProxyInterface) newObject).realmGet$scientificname());
        ((VTSpeciesRealmProxyInterface) realmObject).realmSet$family(((VTSpeciesRealmProxyInterface) newObject).realmGet$family());
        ((VTSpeciesRealmProxyInterface) realmObject).realmSet$redlist(((VTSpeciesRealmProxyInterface) newObject).realmGet$redlist());
        ((VTSpeciesRealmProxyInterface) realmObject).realmSet$rangemap(((VTSpeciesRealmProxyInterface) newObject).realmGet$rangemap());
        ((VTSpeciesRealmProxyInterface) realmObject).realmSet$sequenceid(((VTSpeciesRealmProxyInterface) newObject).realmGet$sequenceid());
        ((VTSpeciesRealmProxyInterface) realmObject).realmSet$updatedAt(((VTSpeciesRealmProxyInterface) newObject).realmGet$updatedAt());
        ((VTSpeciesRealmProxyInterface) realmObject).realmSet$status(((VTSpeciesRealmProxyInterface) newObject).realmGet$status());
        RealmList<VTSpeciesImage> imagesList = ((VTSpeciesRealmProxyInterface) newObject).realmGet$images();
        RealmList<VTSpeciesImage> imagesRealmList = ((VTSpeciesRealmProxyInterface) realmObject).realmGet$images();
        // Clearing first makes the source's images replace the old links rather than add to them.
        imagesRealmList.clear();
        if (imagesList != null) {
            for (int i = 0; i < imagesList.size(); i++) {
                VTSpeciesImage imagesItem = imagesList.get(i);
                VTSpeciesImage cacheimages = (VTSpeciesImage) cache.get(imagesItem);
                if (cacheimages != null) {
                    imagesRealmList.add(cacheimages);
                } else {
                    // update is always true for nested images here, so an image with an existing
                    // key overwrites that row.
                    imagesRealmList.add(VTSpeciesImageRealmProxy.copyOrUpdate(realm, imagesList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("VTSpecies = [");
        stringBuilder.append("{speciesId:");
        stringBuilder.append(realmGet$speciesId() != null ? realmGet$speciesId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{familyId:");
        stringBuilder.append(realmGet$familyId() != null ? realmGet$familyId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{taxaId:");
        stringBuilder.append(realmGet$taxaId() != null ? realmGet$taxaId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{scientificname:");
        stringBuilder.append(realmGet$scientificname() != null ? realmGet$scientificname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{family:");
        stringBuilder.append(realmGet$family() != null ? realmGet$family() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{redlist:");
        stringBuilder.append(realmGet$redlist() != null ? realmGet$redlist() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rangemap:");
        stringBuilder.append(realmGet$rangemap() != null ? realmGet$rangemap() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sequenceid:");
        stringBuilder.append(realmGet$sequenceid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updatedAt:");
        stringBuilder.append(realmGet$updatedAt() != null ? realmGet$updatedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{images:");
        stringBuilder.append("RealmList<VTSpeciesImage>[").append(realmGet$images().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long row index into an int by XOR-ing its high 32 bits into its low 32 bits.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class test means a plain unmanaged VTSpecies is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        VTSpeciesRealmProxy aVTSpecies = (VTSpeciesRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aVTSpecies.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aVTSpecies.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Path and table already match, so the row index alone decides whether both point at the
        // same row.
        if (proxyState.getRow$realm().getIndex() != aVTSpecies.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
