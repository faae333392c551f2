/*
 * Stores VTRegionTaxa objects in a Realm table. Each instance reads and writes one table row:
 * proxyState holds the Realm and the row, and columnInfo holds the column indices. initTable
 * creates the table schema and validateTable checks an existing one, returning the column indices
 * that every proxy instance uses. The static methods move data into the table from several
 * sources: JSON objects, JSON streams, unmanaged objects copied or upserted through proxies, and
 * the native insert paths. createDetachedCopy moves data the other way, into unmanaged objects.
 * The citations and species link lists are handled recursively through the matching proxies of the
 * linked classes, with an identity cache so that shared or cyclic references are written only
 * once.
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
import org.jalbenex.android.model.VTCitation;
import org.jalbenex.android.model.VTRegionTaxa;
import org.jalbenex.android.model.VTSpecies;

/**
 * Each accessor checks that the Realm can still be used and then works directly on the backing
 * row. Fields are never held in Java memory, except the lazily built RealmList wrappers.
 */
public class VTRegionTaxaRealmProxy extends VTRegionTaxa
    implements RealmObjectProxy, VTRegionTaxaRealmProxyInterface {

    /**
     * Resolves each column index once, by name, against a concrete table. Proxies can then address
     * cells by number. The resulting name-to-index map is registered through setIndicesMap for
     * callers that look columns up by field name.
     */
    static final class VTRegionTaxaColumnInfo extends ColumnInfo {

        public final long pkeyIndex;
        public final long taxaIdIndex;
        public final long regionIdIndex;
        public final long taxaNameIndex;
        public final long sortOrderIndex;
        public final long updatedAtIndex;
        public final long downloadedIndex;
        public final long statusIndex;
        public final long citationsIndex;
        public final long speciesIndex;

        /**
         * The path and class name are passed to getValidColumnIndex with every field name. The map
         * is sized for the ten fields the class declares, which is the same count that
         * validateTable requires.
         */
        VTRegionTaxaColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(10);
            this.pkeyIndex = getValidColumnIndex(path, table, "VTRegionTaxa", "pkey");
            indicesMap.put("pkey", this.pkeyIndex);
            this.taxaIdIndex = getValidColumnIndex(path, table, "VTRegionTaxa", "taxaId");
            indicesMap.put("taxaId", this.taxaIdIndex);
            this.regionIdIndex = getValidColumnIndex(path, table, "VTRegionTaxa", "regionId");
            indicesMap.put("regionId", this.regionIdIndex);
            this.taxaNameIndex = getValidColumnIndex(path, table, "VTRegionTaxa", "taxaName");
            indicesMap.put("taxaName", this.taxaNameIndex);
            this.sortOrderIndex = getValidColumnIndex(path, table, "VTRegionTaxa", "sortOrder");
            indicesMap.put("sortOrder", this.sortOrderIndex);
            this.updatedAtIndex = getValidColumnIndex(path, table, "VTRegionTaxa", "updatedAt");
            indicesMap.put("updatedAt", this.updatedAtIndex);
            this.downloadedIndex = getValidColumnIndex(path, table, "VTRegionTaxa", "downloaded");
            indicesMap.put("downloaded", this.downloadedIndex);
            this.statusIndex = getValidColumnIndex(path, table, "VTRegionTaxa", "status");
            indicesMap.put("status", this.statusIndex);
            this.citationsIndex = getValidColumnIndex(path, table, "VTRegionTaxa", "citations");
            indicesMap.put("citations", this.citationsIndex);
            this.speciesIndex = getValidColumnIndex(path, table, "VTRegionTaxa", "species");
            indicesMap.put("species", this.speciesIndex);

            // This must run after all ten entries are put, so that the registered map is complete.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * The cast in the constructor ties this field to VTRegionTaxaColumnInfo. Every getter and
     * setter indexes the row through it.
     */
    private final VTRegionTaxaColumnInfo columnInfo;
    /**
     * Holds the owning Realm and the row. Both must be set through setRealm$realm and setRow$realm
     * before any accessor runs, because each accessor dereferences them immediately.
     */
    private final ProxyState proxyState;
    /**
     * Filled by the first call to realmGet$citations and returned on every later call.
     * realmSet$citations does not reset it: that method fetches the row's link list again and
     * clears and refills that list in place.
     */
    private RealmList<VTCitation> citationsRealmList;
    /**
     * The lazy cache for the species link list. It follows the same rules as citationsRealmList.
     */
    private RealmList<VTSpecies> speciesRealmList;

    /**
     * The field names in the same order that initTable adds the columns. getFieldNames hands out
     * this list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("pkey");
        fieldNames.add("taxaId");
        fieldNames.add("regionId");
        fieldNames.add("taxaName");
        fieldNames.add("sortOrder");
        fieldNames.add("updatedAt");
        fieldNames.add("downloaded");
        fieldNames.add("status");
        fieldNames.add("citations");
        fieldNames.add("species");
        // Wrapped as unmodifiable so that the single shared list can be returned to any caller
        // without copying.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Only the column indices are set here. The Realm and row in proxyState stay unset until the
     * caller attaches them, as createOrUpdateUsingJsonObject and copyOrUpdate do right after
     * construction. Passing a ColumnInfo of another class fails with a ClassCastException.
     */
    VTRegionTaxaRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (VTRegionTaxaColumnInfo) columnInfo;
        // ProxyState is told the model class and this proxy, which it needs to resolve the row
        // later.
        this.proxyState = new ProxyState(VTRegionTaxa.class, this);
    }

    @SuppressWarnings("cast")
    public String realmGet$pkey() {
        // Every accessor starts with this check, so that a closed Realm, or one used from the
        // wrong thread, fails before the native row is touched.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pkeyIndex);
    }

    public void realmSet$pkey(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null is written as an explicit null cell. initTable creates the column as nullable and
        // validateTable insists on it, so this write is accepted.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pkeyIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.pkeyIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$taxaId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.taxaIdIndex);
    }

    public void realmSet$taxaId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.taxaIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.taxaIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$regionId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.regionIdIndex);
    }

    public void realmSet$regionId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.regionIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.regionIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$taxaName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.taxaNameIndex);
    }

    public void realmSet$taxaName(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.taxaNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.taxaNameIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$sortOrder() {
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long that is narrowed to int on read. A stored 4294967297 reads as
        // 1, because only the low 32 bits survive the cast.
        return (int) proxyState.getRow$realm().getLong(columnInfo.sortOrderIndex);
    }

    public void realmSet$sortOrder(int value) {
        proxyState.getRealm$realm().checkIfValid();
        // The int is widened to long for storage, so any int value round-trips exactly.
        proxyState.getRow$realm().setLong(columnInfo.sortOrderIndex, value);
    }

    @SuppressWarnings("cast")
    public Date realmGet$updatedAt() {
        proxyState.getRealm$realm().checkIfValid();
        // Checked first so that a null cell returns null without calling getDate on it.
        if (proxyState.getRow$realm().isNull(columnInfo.updatedAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.updatedAtIndex);
    }

    public void realmSet$updatedAt(Date value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.updatedAtIndex);
            return;
        }
        // The Date is handed to the row as it is. Reads build a new Date from the stored value, so
        // later changes to the caller's instance do not reach the row.
        proxyState.getRow$realm().setDate(columnInfo.updatedAtIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$downloaded() {
        proxyState.getRealm$realm().checkIfValid();
        // No null check is needed: the column is created non-nullable, so every row holds a real
        // boolean.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.downloadedIndex);
    }

    public void realmSet$downloaded(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.downloadedIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$status() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrowed from long exactly like sortOrder. The column is non-nullable, so a value is
        // always present.
        return (int) proxyState.getRow$realm().getLong(columnInfo.statusIndex);
    }

    public void realmSet$status(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.statusIndex, value);
    }

    /**
     * Returns a live RealmList over the row's link list. It is created once and then cached in
     * citationsRealmList.
     */
    public RealmList<VTCitation> realmGet$citations() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (citationsRealmList != null) {
            return citationsRealmList;
        } else {
            // The link list is read from the row at the citations column. The RealmList built next
            // wraps it together with the owning Realm.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.citationsIndex);
            citationsRealmList = new RealmList<VTCitation>(VTCitation.class, linkView, proxyState.getRealm$realm());
            return citationsRealmList;
        }
    }

    /**
     * Replaces the whole link list. It is cleared first, so passing null leaves the row with no
     * citations. Elements are checked and linked one at a time, so an exception on the third
     * element leaves the first two already linked.
     */
    public void realmSet$citations(RealmList<VTCitation> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.citationsIndex);
        linkView.clear();
        if (value == null) {
            return;
        }
        // The cast to a RealmModel wildcard lets the loop treat each element as a proxy and reach
        // its row.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // Unmanaged objects and deleted objects fail this test. Only objects backed by a live
            // row can be linked.
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Reference comparison: the element must come from this exact Realm instance, not just
            // from a Realm with the same file path.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // The link stores only the target's row index, which is why the element must already
            // live in the same Realm.
            linkView.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Lazily wraps the species link list and caches it, in the same way as realmGet$citations.
     */
    public RealmList<VTSpecies> realmGet$species() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (speciesRealmList != null) {
            return speciesRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.speciesIndex);
            speciesRealmList = new RealmList<VTSpecies>(VTSpecies.class, linkView, proxyState.getRealm$realm());
            return speciesRealmList;
        }
    }

    /**
     * Clears the species links and then relinks each element, under the same validity and
     * same-Realm rules as realmSet$citations. Null results in an empty list.
     */
    public void realmSet$species(RealmList<VTSpecies> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.speciesIndex);
        linkView.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            linkView.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Creates the table and its columns only when the table is missing. An existing table is
     * returned as it is, without checks; validateTable does that work. The column order here
     * matches FIELD_NAMES.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_VTRegionTaxa")) {
            Table table = transaction.getTable("class_VTRegionTaxa");
            // The third argument marks a column nullable. The String and Date columns are nullable
            // and the int and boolean columns are not, which mirrors the checks in validateTable.
            table.addColumn(RealmFieldType.STRING, "pkey", true);
            table.addColumn(RealmFieldType.STRING, "taxaId", true);
            table.addColumn(RealmFieldType.STRING, "regionId", true);
            table.addColumn(RealmFieldType.STRING, "taxaName", true);
            table.addColumn(RealmFieldType.INTEGER, "sortOrder", false);
            table.addColumn(RealmFieldType.DATE, "updatedAt", true);
            table.addColumn(RealmFieldType.BOOLEAN, "downloaded", false);
            table.addColumn(RealmFieldType.INTEGER, "status", false);
            // A link column can only be added once its target table exists, so the VTCitation
            // table is created first if needed.
            if (!transaction.hasTable("class_VTCitation")) {
                VTCitationRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "citations", transaction.getTable("class_VTCitation"));
            // The same requirement applies to the species link: the VTSpecies table must exist
            // before addColumnLink refers to it.
            if (!transaction.hasTable("class_VTSpecies")) {
                VTSpeciesRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "species", transaction.getTable("class_VTSpecies"));
            // The search index on pkey is added before the column is made the primary key. The
            // primary-key lookups in createOrUpdateUsingJsonObject, copyOrUpdate and the insert
            // methods all search this column.
            table.addSearchIndex(table.getColumnIndex("pkey"));
            table.setPrimaryKey("pkey");
            return table;
        }
        return transaction.getTable("class_VTRegionTaxa");
    }

    /**
     * Checks an existing table against this class and throws RealmMigrationNeededException at the
     * first mismatch. The table must exist and have exactly ten columns. Each field needs the
     * right name, type and nullability, pkey must also be the indexed primary key, and each list
     * column must point at a table with the expected schema. On success it returns the column
     * indices the proxies will use.
     */
    public static VTRegionTaxaColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_VTRegionTaxa")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'VTRegionTaxa' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_VTRegionTaxa");
        // An exact count is required. An eleventh column fails here even if all ten expected
        // fields are present.
        if (table.getColumnCount() != 10) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 10 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Iterating over ten columns is valid only because the count check above guarantees
        // exactly ten. The map is keyed by column name, so the field checks below do not depend on
        // column order.
        for (long i = 0; i < 10; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is built before the per-field checks, and those checks use its indices
        // for the nullability tests.
        final VTRegionTaxaColumnInfo columnInfo = new VTRegionTaxaColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("pkey")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pkey' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pkey") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'pkey' in existing Realm file.");
        }
        // pkey is a String field, so its column must be nullable. A required column in the file
        // does not match this class.
        if (!table.isColumnNullable(columnInfo.pkeyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'pkey' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // getPrimaryKey returns a column index, which is compared with the index of the pkey
        // column.
        if (table.getPrimaryKey() != table.getColumnIndex("pkey")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'pkey' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("pkey"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'pkey' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("taxaId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'taxaId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("taxaId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'taxaId' in existing Realm file.");
        }
        // Nullable String fields must have nullable columns. The same rule is applied to regionId,
        // taxaName and updatedAt below.
        if (!table.isColumnNullable(columnInfo.taxaIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'taxaId' is required. Either set @Required to field 'taxaId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("regionId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'regionId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("regionId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'regionId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.regionIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'regionId' is required. Either set @Required to field 'regionId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("taxaName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'taxaName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("taxaName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'taxaName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.taxaNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'taxaName' is required. Either set @Required to field 'taxaName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sortOrder")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sortOrder' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sortOrder") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'sortOrder' in existing Realm file.");
        }
        // The test is reversed for primitive fields: an int field cannot hold null, so a nullable
        // column is rejected. downloaded and status get the same treatment.
        if (table.isColumnNullable(columnInfo.sortOrderIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sortOrder' does support null values in the existing Realm file. Use corresponding boxed type for field 'sortOrder' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("updatedAt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'updatedAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("updatedAt") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'updatedAt' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.updatedAtIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'updatedAt' is required. Either set @Required to field 'updatedAt' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("downloaded")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'downloaded' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("downloaded") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'downloaded' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.downloadedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'downloaded' does support null values in the existing Realm file. Use corresponding boxed type for field 'downloaded' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("status") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'status' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.statusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'status' does support null values in the existing Realm file. Use corresponding boxed type for field 'status' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("citations")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'citations'");
        }
        if (columnTypes.get("citations") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'VTCitation' for field 'citations'");
        }
        // The link's target table must exist before its schema can be compared.
        if (!transaction.hasTable("class_VTCitation")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_VTCitation' for field 'citations'");
        }
        Table table_3 = transaction.getTable("class_VTCitation");
        // hasSameSchema compares the table the link column actually targets with the VTCitation
        // table in this Realm.
        if (!table.getLinkTarget(columnInfo.citationsIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'citations': '" + table.getLinkTarget(columnInfo.citationsIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("species")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'species'");
        }
        if (columnTypes.get("species") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'VTSpecies' for field 'species'");
        }
        if (!transaction.hasTable("class_VTSpecies")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_VTSpecies' for field 'species'");
        }
        Table table_4 = transaction.getTable("class_VTSpecies");
        // The same target-schema comparison as for citations, applied to the species link column
        // and the VTSpecies table.
        if (!table.getLinkTarget(columnInfo.speciesIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'species': '" + table.getLinkTarget(columnInfo.speciesIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        return columnInfo;
    }

    /**
     * The table name used by initTable and validateTable for this class.
     */
    public static String getTableName() {
        return "class_VTRegionTaxa";
    }

    /**
     * Returns the shared unmodifiable list. Callers cannot change it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed object from a JSONObject. With update set, an existing row whose
     * pkey matches is reused; otherwise a new row is created. After that, only keys present in the
     * JSON are written, so absent keys keep their current or default values. List keys replace the
     * whole list, and their elements are built through the linked proxies with the same update
     * flag.
     */
    @SuppressWarnings("cast")
    public static VTRegionTaxa createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        VTRegionTaxa obj = null;
        if (update) {
            Table table = realm.getTable(VTRegionTaxa.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is also true when the key is absent. A JSON object with no pkey
            // therefore searches for a row whose key is null, and if one exists, that row is
            // updated.
            if (json.isNull("pkey")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("pkey"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // A proxy is created and attached directly to the found row. This is the only path
                // that does not call createObject.
                obj = new VTRegionTaxaRealmProxy(realm.schema.getColumnInfo(VTRegionTaxa.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // Reached when update is false, or when no matching row was found. createObject receives
        // the key so that the new row has its primary key from the start.
        if (obj == null) {
            if (json.has("pkey")) {
                if (json.isNull("pkey")) {
                    obj = (VTRegionTaxaRealmProxy) realm.createObject(VTRegionTaxa.class, null);
                } else {
                    obj = (VTRegionTaxaRealmProxy) realm.createObject(VTRegionTaxa.class, json.getString("pkey"));
                }
            } else {
                // With no pkey key at all, the object is created through the overload that takes
                // no key.
                obj = (VTRegionTaxaRealmProxy) realm.createObject(VTRegionTaxa.class);
            }
        }
        // pkey is set again after creation. For a found or new row this writes the same value it
        // already holds.
        if (json.has("pkey")) {
            if (json.isNull("pkey")) {
                ((VTRegionTaxaRealmProxyInterface) obj).realmSet$pkey(null);
            } else {
                ((VTRegionTaxaRealmProxyInterface) obj).realmSet$pkey((String) json.getString("pkey"));
            }
        }
        if (json.has("taxaId")) {
            if (json.isNull("taxaId")) {
                ((VTRegionTaxaRealmProxyInterface) obj).realmSet$taxaId(null);
            } else {
                ((VTRegionTaxaRealmProxyInterface) obj).realmSet$taxaId((String) json.getString("taxaId"));
            }
        }
        if (json.has("regionId")) {
            if (json.isNull("regionId")) {
                ((VTRegionTaxaRealmProxyInterface) obj).realmSet$regionId(null);
            } else {
                ((VTRegionTaxaRealmProxyInterface) obj).realmSet$regionId((String) json.getString("regionId"));
            }
        }
        if (json.has("taxaName")) {
            if (json.isNull("taxaName")) {
                ((VTRegionTaxaRealmProxyInterface) obj).realmSet$taxaName(null);
            } else {
                ((VTRegionTaxaRealmProxyInterface) obj).realmSet$taxaName((String) json.getString("taxaName"));
            }
        }
        // The primitive fields reject an explicit JSON null with IllegalArgumentException, because
        // the column cannot hold it. Fields already written on this object stay written.
        if (json.has("sortOrder")) {
            if (json.isNull("sortOrder")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sortOrder' to null.");
            } else {
                ((VTRegionTaxaRealmProxyInterface) obj).realmSet$sortOrder((int) json.getInt("sortOrder"));
            }
        }
        if (json.has("updatedAt")) {
            if (json.isNull("updatedAt")) {
                ((VTRegionTaxaRealmProxyInterface) obj).realmSet$updatedAt(null);
            } else {
                // updatedAt accepts either a string parsed by JsonUtils.stringToDate or a number
                // taken as epoch milliseconds. For example, 1000 becomes new Date(1000), one
                // second after the epoch.
                Object timestamp = json.get("updatedAt");
                if (timestamp instanceof String) {
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$updatedAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$updatedAt(new Date(json.getLong("updatedAt")));
                }
            }
        }
        if (json.has("downloaded")) {
            if (json.isNull("downloaded")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloaded' to null.");
            } else {
                ((VTRegionTaxaRealmProxyInterface) obj).realmSet$downloaded((boolean) json.getBoolean("downloaded"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
            } else {
                ((VTRegionTaxaRealmProxyInterface) obj).realmSet$status((int) json.getInt("status"));
            }
        }
        // A JSON null empties the list through realmSet$citations. An array first clears the list
        // and then appends one linked object per element, so the result holds exactly the array's
        // items in order.
        if (json.has("citations")) {
            if (json.isNull("citations")) {
                ((VTRegionTaxaRealmProxyInterface) obj).realmSet$citations(null);
            } else {
                ((VTRegionTaxaRealmProxyInterface) obj).realmGet$citations().clear();
                JSONArray array = json.getJSONArray("citations");
                for (int i = 0; i < array.length(); i++) {
                    // Nested objects receive the same update flag, so keyed citations are matched
                    // and updated instead of being duplicated.
                    VTCitation item = VTCitationRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((VTRegionTaxaRealmProxyInterface) obj).realmGet$citations().add(item);
                }
            }
        }
        if (json.has("species")) {
            if (json.isNull("species")) {
                ((VTRegionTaxaRealmProxyInterface) obj).realmSet$species(null);
            } else {
                ((VTRegionTaxaRealmProxyInterface) obj).realmGet$species().clear();
                // The species array is handled exactly like citations: the list is cleared and
                // each element is built or updated through VTSpeciesRealmProxy.
                JSONArray array = json.getJSONArray("species");
                for (int i = 0; i < array.length(); i++) {
                    VTSpecies item = VTSpeciesRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((VTRegionTaxaRealmProxyInterface) obj).realmGet$species().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a new managed object. No existing row is ever
     * looked up. Fields are applied in stream order, so a repeated name overwrites the earlier
     * value, and unknown names are skipped.
     */
    @SuppressWarnings("cast")
    public static VTRegionTaxa createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object is created before any field is read, with no primary key value. pkey is only
        // written if it appears in the stream.
        VTRegionTaxa obj = realm.createObject(VTRegionTaxa.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("pkey")) {
                if (reader.peek() == JsonToken.NULL) {
                    // A null token must still be consumed so that the reader moves on to the next
                    // name.
                    reader.skipValue();
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$pkey(null);
                } else {
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$pkey((String) reader.nextString());
                }
            } else if (name.equals("taxaId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$taxaId(null);
                } else {
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$taxaId((String) reader.nextString());
                }
            } else if (name.equals("regionId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$regionId(null);
                } else {
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$regionId((String) reader.nextString());
                }
            } else if (name.equals("taxaName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$taxaName(null);
                } else {
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$taxaName((String) reader.nextString());
                }
            } else if (name.equals("sortOrder")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before throwing, but the object created at the start
                    // and any fields already set on it are not removed here.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sortOrder' to null.");
                } else {
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$sortOrder((int) reader.nextInt());
                }
            } else if (name.equals("updatedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$updatedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((VTRegionTaxaRealmProxyInterface) obj).realmSet$updatedAt(new Date(timestamp));
                    }
                } else {
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$updatedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("downloaded")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloaded' to null.");
                } else {
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$downloaded((boolean) reader.nextBoolean());
                }
            } else if (name.equals("status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
                } else {
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$status((int) reader.nextInt());
                }
            } else if (name.equals("citations")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$citations(null);
                } else {
                    // The new object's lists start empty, so elements are appended without
                    // clearing. Each nested createUsingJsonStream call consumes exactly one
                    // element object.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        VTCitation item = VTCitationRealmProxy.createUsingJsonStream(realm, reader);
                        ((VTRegionTaxaRealmProxyInterface) obj).realmGet$citations().add(item);
                    }
                    // endArray must match the beginArray above, otherwise the next nextName call
                    // would fail on the unread closing bracket.
                    reader.endArray();
                }
            } else if (name.equals("species")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTRegionTaxaRealmProxyInterface) obj).realmSet$species(null);
                } else {
                    // The species array is read element by element through VTSpeciesRealmProxy in
                    // the same way as citations, appending to the new object's list.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        VTSpecies item = VTSpeciesRealmProxy.createUsingJsonStream(realm, reader);
                        ((VTRegionTaxaRealmProxyInterface) obj).realmGet$species().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown names have their value skipped whole, including nested objects or
                // arrays, so that reading can continue.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, which leaves the reader positioned after this object for the
        // caller.
        reader.endObject();
        return obj;
    }

    /**
     * Entry point for bringing an object into this Realm. It rejects objects owned by a Realm on
     * another thread, returns objects already managed by a Realm with the same path, and reuses
     * cache hits. Otherwise it either updates the row that already has the same pkey, or copies
     * the object into a new row.
     */
    public static VTRegionTaxa copyOrUpdate(Realm realm, VTRegionTaxa object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Compares thread ids of the two Realm instances. A proxy whose Realm is null (unset)
        // passes through to the later steps.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // If the object is already stored in a Realm with this file path, it is returned unchanged
        // and no copy is made.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps source objects to managed proxies already produced in this operation. A
        // second reference to the same object therefore reuses the first result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (VTRegionTaxa) cachedRealmObject;
        } else {
            VTRegionTaxa realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(VTRegionTaxa.class);
                long pkColumnIndex = table.getPrimaryKey();
                String value = ((VTRegionTaxaRealmProxyInterface) object).realmGet$pkey();
                long rowIndex = Table.NO_MATCH;
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex != Table.NO_MATCH) {
                    realmObject = new VTRegionTaxaRealmProxy(realm.schema.getColumnInfo(VTRegionTaxa.class));
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                    // The found row is cached before update runs, so that a list element that
                    // points back to this object resolves to the same managed proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // No row has this key, so the update request falls back to creating a new row
                    // through copy.
                    canUpdate = false;
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by the source's pkey and copies every field into it. Linked list
     * elements go through their proxies' copyOrUpdate with the same update flag. A cache hit
     * returns the earlier result without creating anything.
     */
    public static VTRegionTaxa copy(Realm realm, VTRegionTaxa newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (VTRegionTaxa) cachedRealmObject;
        } else {
            // The key is supplied at creation time, so the primary-key column is filled when the
            // row is made.
            VTRegionTaxa realmObject = realm.createObject(VTRegionTaxa.class, ((VTRegionTaxaRealmProxyInterface) newObject).realmGet$pkey());
            // The object is cached immediately, before the lists are copied. A cycle that leads
            // back to newObject then finds this object instead of recursing without end.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$pkey(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$pkey());
            ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$taxaId(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$taxaId());
            ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$regionId(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$regionId());
            ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$taxaName(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$taxaName());
            ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$sortOrder(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$sortOrder());
            ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$updatedAt(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$updatedAt());
            ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$downloaded(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$downloaded());
            ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$status(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$status());
            RealmList<VTCitation> citationsList = ((VTRegionTaxaRealmProxyInterface) newObject).realmGet$citations();
            // A null source list leaves the new object's citations empty.
            if (citationsList != null) {
                RealmList<VTCitation> citationsRealmList = ((VTRegionTaxaRealmProxyInterface) realmObject).realmGet$citations();
                for (int i = 0; i < citationsList.size(); i++) {
                    VTCitation citationsItem = citationsList.get(i);
                    // The cache is checked per element. If the same citation appears twice in the
                    // list, the first is copied and the second is linked to that same copy.
                    VTCitation cachecitations = (VTCitation) cache.get(citationsItem);
                    if (cachecitations != null) {
                        citationsRealmList.add(cachecitations);
                    } else {
                        citationsRealmList.add(VTCitationRealmProxy.copyOrUpdate(realm, citationsList.get(i), update, cache));
                    }
                }
            }
            RealmList<VTSpecies> speciesList = ((VTRegionTaxaRealmProxyInterface) newObject).realmGet$species();
            // Species elements are copied or reused through the cache in the same way as
            // citations.
            if (speciesList != null) {
                RealmList<VTSpecies> speciesRealmList = ((VTRegionTaxaRealmProxyInterface) realmObject).realmGet$species();
                for (int i = 0; i < speciesList.size(); i++) {
                    VTSpecies speciesItem = speciesList.get(i);
                    VTSpecies cachespecies = (VTSpecies) cache.get(speciesItem);
                    if (cachespecies != null) {
                        speciesRealmList.add(cachespecies);
                    } else {
                        speciesRealmList.add(VTSpeciesRealmProxy.copyOrUpdate(realm, speciesList.get(i), update, cache));
                    }
                }
            }
            return realmObject;
        }
    }

    /**
     * Writes one object through native table calls, without building proxies, and returns its row
     * index. A key that is already present in the table is reported through
     * throwDuplicatePrimaryKeyException. Objects already managed by a Realm with the same path
     * just return their current row index. The cache maps each written object to its row index.
     */
    public static long insert(Realm realm, VTRegionTaxa object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(VTRegionTaxa.class);
        // The native table pointer is fetched once and reused by every native setter below.
        long tableNativePtr = table.getNativeTablePointer();
        VTRegionTaxaColumnInfo columnInfo = (VTRegionTaxaColumnInfo) realm.schema.getColumnInfo(VTRegionTaxa.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((VTRegionTaxaRealmProxyInterface) object).realmGet$pkey();
        if (primaryKeyValue == null) {
            // A null key is searched with the null lookup, so that the duplicate check also covers
            // the single null-key row.
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // One empty row is appended. Its index becomes the target of all the writes below.
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            // A null key is never written to the new row.
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before the lists are written, so that a linked object that
        // refers back here reuses this row.
        cache.put(object, rowIndex);
        String realmGet$taxaId = ((VTRegionTaxaRealmProxyInterface) object).realmGet$taxaId();
        // Null nullable values are skipped. The row is new, so there is no earlier value to clear.
        if (realmGet$taxaId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.taxaIdIndex, rowIndex, realmGet$taxaId);
        }
        String realmGet$regionId = ((VTRegionTaxaRealmProxyInterface) object).realmGet$regionId();
        if (realmGet$regionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.regionIdIndex, rowIndex, realmGet$regionId);
        }
        String realmGet$taxaName = ((VTRegionTaxaRealmProxyInterface) object).realmGet$taxaName();
        if (realmGet$taxaName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.taxaNameIndex, rowIndex, realmGet$taxaName);
        }
        // Primitive fields are always written, because they have no null state.
        Table.nativeSetLong(tableNativePtr, columnInfo.sortOrderIndex, rowIndex, ((VTRegionTaxaRealmProxyInterface) object).realmGet$sortOrder());
        Date realmGet$updatedAt = ((VTRegionTaxaRealmProxyInterface) object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            // The Date is stored as its getTime epoch-millisecond value.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, realmGet$updatedAt.getTime());
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadedIndex, rowIndex, ((VTRegionTaxaRealmProxyInterface) object).realmGet$downloaded());
        Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((VTRegionTaxaRealmProxyInterface) object).realmGet$status());
        RealmList<VTCitation> citationsList = ((VTRegionTaxaRealmProxyInterface) object).realmGet$citations();
        if (citationsList != null) {
            // A native link view is opened for this row's citations column. It is closed after the
            // elements are added.
            long citationsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.citationsIndex, rowIndex);
            for (VTCitation citationsItem : citationsList) {
                // Elements already written in this operation are linked by their cached row index.
                // Other elements are inserted through VTCitationRealmProxy, which also adds them
                // to the cache.
                Long cacheItemIndexcitations = cache.get(citationsItem);
                if (cacheItemIndexcitations == null) {
                    cacheItemIndexcitations = VTCitationRealmProxy.insert(realm, citationsItem, cache);
                }
                LinkView.nativeAdd(citationsNativeLinkViewPtr, cacheItemIndexcitations);
            }
            // Closes the native link view opened above, once all elements are linked.
            LinkView.nativeClose(citationsNativeLinkViewPtr);
        }
        RealmList<VTSpecies> speciesList = ((VTRegionTaxaRealmProxyInterface) object).realmGet$species();
        if (speciesList != null) {
            // Opens a native link view on the species column of this row. It is filled the same
            // way as citations and then closed.
            long speciesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.speciesIndex, rowIndex);
            for (VTSpecies speciesItem : speciesList) {
                Long cacheItemIndexspecies = cache.get(speciesItem);
                if (cacheItemIndexspecies == null) {
                    cacheItemIndexspecies = VTSpeciesRealmProxy.insert(realm, speciesItem, cache);
                }
                LinkView.nativeAdd(speciesNativeLinkViewPtr, cacheItemIndexspecies);
            }
            LinkView.nativeClose(speciesNativeLinkViewPtr);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, pointer, column info and key column are resolved once for
     * the whole iterator. Objects already in the cache are skipped, so an object that appears
     * twice in the iterator is written once. Like the single form, a key already present in the
     * table is reported as a duplicate.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(VTRegionTaxa.class);
        long tableNativePtr = table.getNativeTablePointer();
        VTRegionTaxaColumnInfo columnInfo = (VTRegionTaxaColumnInfo) realm.schema.getColumnInfo(VTRegionTaxa.class);
        long pkColumnIndex = table.getPrimaryKey();
        VTRegionTaxa object = null;
        while (objects.hasNext()) {
            object = (VTRegionTaxa) objects.next();
            // The cache check also covers objects inserted earlier as list elements of a previous
            // object.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed objects from a Realm with the same path are only recorded with their
                    // existing row index, and nothing is written.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((VTRegionTaxaRealmProxyInterface) object).realmGet$pkey();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                    }
                } else {
                    // A key that already exists is reported as a duplicate, as in the
                    // single-object insert.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$taxaId = ((VTRegionTaxaRealmProxyInterface) object).realmGet$taxaId();
                if (realmGet$taxaId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.taxaIdIndex, rowIndex, realmGet$taxaId);
                }
                String realmGet$regionId = ((VTRegionTaxaRealmProxyInterface) object).realmGet$regionId();
                if (realmGet$regionId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.regionIdIndex, rowIndex, realmGet$regionId);
                }
                String realmGet$taxaName = ((VTRegionTaxaRealmProxyInterface) object).realmGet$taxaName();
                if (realmGet$taxaName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.taxaNameIndex, rowIndex, realmGet$taxaName);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.sortOrderIndex, rowIndex, ((VTRegionTaxaRealmProxyInterface) object).realmGet$sortOrder());
                Date realmGet$updatedAt = ((VTRegionTaxaRealmProxyInterface) object).realmGet$updatedAt();
                if (realmGet$updatedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, realmGet$updatedAt.getTime());
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadedIndex, rowIndex, ((VTRegionTaxaRealmProxyInterface) object).realmGet$downloaded());
                Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((VTRegionTaxaRealmProxyInterface) object).realmGet$status());
                RealmList<VTCitation> citationsList = ((VTRegionTaxaRealmProxyInterface) object).realmGet$citations();
                if (citationsList != null) {
                    long citationsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.citationsIndex, rowIndex);
                    for (VTCitation citationsItem : citationsList) {
                        Long cacheItemIndexcitations = cache.get(citationsItem);
                        if (cacheItemIndexcitations == null) {
                            cacheItemIndexcitations = VTCitationRealmProxy.insert(realm, citationsItem, cache);
                        }
                        LinkView.nativeAdd(citationsNativeLinkViewPtr, cacheItemIndexcitations);
                    }
                    LinkView.nativeClose(citationsNativeLinkViewPtr);
                }
                RealmList<VTSpecies> speciesList = ((VTRegionTaxaRealmProxyInterface) object).realmGet$species();
                if (speciesList != null) {
                    long speciesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.speciesIndex, rowIndex);
                    for (VTSpecies speciesItem : speciesList) {
                        Long cacheItemIndexspecies = cache.get(speciesItem);
                        if (cacheItemIndexspecies == null) {
                            cacheItemIndexspecies = VTSpeciesRealmProxy.insert(realm, speciesItem, cache);
                        }
                        LinkView.nativeAdd(speciesNativeLinkViewPtr, cacheItemIndexspecies);
                    }
                    LinkView.nativeClose(speciesNativeLinkViewPtr);
                }
            }
        }
    }

    /**
     * Like insert, but a row with the same key is overwritten instead of being reported as a
     * duplicate. Because the row may hold old data, null values are written as explicit nulls, and
     * both link lists are cleared before being refilled. Nested elements are upserted too.
     */
    public static long insertOrUpdate(Realm realm, VTRegionTaxa object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(VTRegionTaxa.class);
        long tableNativePtr = table.getNativeTablePointer();
        VTRegionTaxaColumnInfo columnInfo = (VTRegionTaxaColumnInfo) realm.schema.getColumnInfo(VTRegionTaxa.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((VTRegionTaxaRealmProxyInterface) object).realmGet$pkey();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a missing key adds a row. A match reuses the found row index.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        }
        cache.put(object, rowIndex);
        String realmGet$taxaId = ((VTRegionTaxaRealmProxyInterface) object).realmGet$taxaId();
        if (realmGet$taxaId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.taxaIdIndex, rowIndex, realmGet$taxaId);
        } else {
            // Needed for an existing row: if this step were skipped, the old taxaId would survive
            // when the new object has none.
            Table.nativeSetNull(tableNativePtr, columnInfo.taxaIdIndex, rowIndex);
        }
        String realmGet$regionId = ((VTRegionTaxaRealmProxyInterface) object).realmGet$regionId();
        if (realmGet$regionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.regionIdIndex, rowIndex, realmGet$regionId);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.regionIdIndex, rowIndex);
        }
        String realmGet$taxaName = ((VTRegionTaxaRealmProxyInterface) object).realmGet$taxaName();
        if (realmGet$taxaName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.taxaNameIndex, rowIndex, realmGet$taxaName);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.taxaNameIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.sortOrderIndex, rowIndex, ((VTRegionTaxaRealmProxyInterface) object).realmGet$sortOrder());
        Date realmGet$updatedAt = ((VTRegionTaxaRealmProxyInterface) object).realmGet$updatedAt();
        if (realmGet$updatedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, realmGet$updatedAt.getTime());
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtIndex, rowIndex);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadedIndex, rowIndex, ((VTRegionTaxaRealmProxyInterface) object).realmGet$downloaded());
        Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((VTRegionTaxaRealmProxyInterface) object).realmGet$status());
        // The link view is opened and cleared whether or not the source list is null, so a null
        // list leaves the row with no citations.
        long citationsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.citationsIndex, rowIndex);
        LinkView.nativeClear(citationsNativeLinkViewPtr);
        RealmList<VTCitation> citationsList = ((VTRegionTaxaRealmProxyInterface) object).realmGet$citations();
        if (citationsList != null) {
            for (VTCitation citationsItem : citationsList) {
                Long cacheItemIndexcitations = cache.get(citationsItem);
                if (cacheItemIndexcitations == null) {
                    // Nested citations go through insertOrUpdate, so an element whose key already
                    // exists updates that row instead of failing.
                    cacheItemIndexcitations = VTCitationRealmProxy.insertOrUpdate(realm, citationsItem, cache);
                }
                LinkView.nativeAdd(citationsNativeLinkViewPtr, cacheItemIndexcitations);
            }
        }
        // Closed outside the null check, because the view is always opened above.
        LinkView.nativeClose(citationsNativeLinkViewPtr);
        long speciesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.speciesIndex, rowIndex);
        // The species link list is cleared before refilling, for the same reason as citations.
        LinkView.nativeClear(speciesNativeLinkViewPtr);
        RealmList<VTSpecies> speciesList = ((VTRegionTaxaRealmProxyInterface) object).realmGet$species();
        if (speciesList != null) {
            for (VTSpecies speciesItem : speciesList) {
                Long cacheItemIndexspecies = cache.get(speciesItem);
                if (cacheItemIndexspecies == null) {
                    cacheItemIndexspecies = VTSpeciesRealmProxy.insertOrUpdate(realm, speciesItem, cache);
                }
                LinkView.nativeAdd(speciesNativeLinkViewPtr, cacheItemIndexspecies);
            }
        }
        LinkView.nativeClose(speciesNativeLinkViewPtr);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate. Setup is done once, cached or same-Realm objects are skipped,
     * and each remaining object is matched by key, then overwritten or added.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(VTRegionTaxa.class);
        long tableNativePtr = table.getNativeTablePointer();
        VTRegionTaxaColumnInfo columnInfo = (VTRegionTaxaColumnInfo) realm.schema.getColumnInfo(VTRegionTaxa.class);
        long pkColumnIndex = table.getPrimaryKey();
        VTRegionTaxa object = null;
        while (objects.hasNext()) {
            object = (VTRegionTaxa) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((VTRegionTaxaRealmProxyInterface) object).realmGet$pkey();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // No duplicate exception on this path: a found row is overwritten in place.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                    }
                }
                cache.put(object, rowIndex);
                String realmGet$taxaId = ((VTRegionTaxaRealmProxyInterface) object).realmGet$taxaId();
                if (realmGet$taxaId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.taxaIdIndex, rowIndex, realmGet$taxaId);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.taxaIdIndex, rowIndex);
                }
                String realmGet$regionId = ((VTRegionTaxaRealmProxyInterface) object).realmGet$regionId();
                if (realmGet$regionId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.regionIdIndex, rowIndex, realmGet$regionId);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.regionIdIndex, rowIndex);
                }
                String realmGet$taxaName = ((VTRegionTaxaRealmProxyInterface) object).realmGet$taxaName();
                if (realmGet$taxaName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.taxaNameIndex, rowIndex, realmGet$taxaName);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.taxaNameIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.sortOrderIndex, rowIndex, ((VTRegionTaxaRealmProxyInterface) object).realmGet$sortOrder());
                Date realmGet$updatedAt = ((VTRegionTaxaRealmProxyInterface) object).realmGet$updatedAt();
                if (realmGet$updatedAt != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtIndex, rowIndex, realmGet$updatedAt.getTime());
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtIndex, rowIndex);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadedIndex, rowIndex, ((VTRegionTaxaRealmProxyInterface) object).realmGet$downloaded());
                Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((VTRegionTaxaRealmProxyInterface) object).realmGet$status());
                // The link view is opened and cleared for every processed object, so a null
                // citations list empties the stored list.
                long citationsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.citationsIndex, rowIndex);
                LinkView.nativeClear(citationsNativeLinkViewPtr);
                RealmList<VTCitation> citationsList = ((VTRegionTaxaRealmProxyInterface) object).realmGet$citations();
                if (citationsList != null) {
                    for (VTCitation citationsItem : citationsList) {
                        Long cacheItemIndexcitations = cache.get(citationsItem);
                        if (cacheItemIndexcitations == null) {
                            cacheItemIndexcitations = VTCitationRealmProxy.insertOrUpdate(realm, citationsItem, cache);
                        }
                        LinkView.nativeAdd(citationsNativeLinkViewPtr, cacheItemIndexcitations);
                    }
                }
                LinkView.nativeClose(citationsNativeLinkViewPtr);
                long speciesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.speciesIndex, rowIndex);
                LinkView.nativeClear(speciesNativeLinkViewPtr);
                RealmList<VTSpecies> speciesList = ((VTRegionTaxaRealmProxyInterface) object).realmGet$species();
                if (speciesList != null) {
                    for (VTSpecies speciesItem : speciesList) {
                        Long cacheItemIndexspecies = cache.get(speciesItem);
                        if (cacheItemIndexspecies == null) {
                            cacheItemIndexspecies = VTSpeciesRealmProxy.insertOrUpdate(realm, speciesItem, cache);
                        }
                        LinkView.nativeAdd(speciesNativeLinkViewPtr, cacheItemIndexspecies);
                    }
                }
                LinkView.nativeClose(speciesNativeLinkViewPtr);
            }
        }
    }

    /**
     * Builds an unmanaged VTRegionTaxa from a managed one, following list links down to maxDepth.
     * At maxDepth the lists are set to null. The cache is keyed by managed object and records the
     * shallowest depth at which each copy was made, so shared objects are copied once. For
     * example, with maxDepth 1 the top object is at depth 0, its citations are copied at depth 1,
     * and their own lists come back as null.
     */
    public static VTRegionTaxa createDetachedCopy(VTRegionTaxa realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Beyond maxDepth, or for a null input, the result is null. List elements past the depth
        // limit therefore become null entries.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        VTRegionTaxa unmanagedObject;
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (VTRegionTaxa)cachedObject.object;
            } else {
                // The object was first copied deeper, where fewer levels were allowed. The same
                // instance is refilled from this shallower depth so that more levels get copied,
                // and the minimum depth is recorded.
                unmanagedObject = (VTRegionTaxa)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new VTRegionTaxa();
            // Cached before the fields and lists are copied, so that a cycle back to this object
            // returns this instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((VTRegionTaxaRealmProxyInterface) unmanagedObject).realmSet$pkey(((VTRegionTaxaRealmProxyInterface) realmObject).realmGet$pkey());
        ((VTRegionTaxaRealmProxyInterface) unmanagedObject).realmSet$taxaId(((VTRegionTaxaRealmProxyInterface) realmObject).realmGet$taxaId());
        ((VTRegionTaxaRealmProxyInterface) unmanagedObject).realmSet$regionId(((VTRegionTaxaRealmProxyInterface) realmObject).realmGet$regionId());
        ((VTRegionTaxaRealmProxyInterface) unmanagedObject).realmSet$taxaName(((VTRegionTaxaRealmProxyInterface) realmObject).realmGet$taxaName());
        ((VTRegionTaxaRealmProxyInterface) unmanagedObject).realmSet$sortOrder(((VTRegionTaxaRealmProxyInterface) realmObject).realmGet$sortOrder());
        ((VTRegionTaxaRealmProxyInterface) unmanagedObject).realmSet$updatedAt(((VTRegionTaxaRealmProxyInterface) realmObject).realmGet$updatedAt());
        ((VTRegionTaxaRealmProxyInterface) unmanagedObject).realmSet$downloaded(((VTRegionTaxaRealmProxyInterface) realmObject).realmGet$downloaded());
        ((VTRegionTaxaRealmProxyInterface) unmanagedObject).realmSet$status(((VTRegionTaxaRealmProxyInterface) realmObject).realmGet$status());

        // Deep copy of citations
        if (currentDepth == maxDepth) {
            ((VTRegionTaxaRealmProxyInterface) unmanagedObject).realmSet$citations(null);
        } else {
            RealmList<VTCitation> managedcitationsList = ((VTRegionTaxaRealmProxyInterface) realmObject).realmGet$citations();
            RealmList<VTCitation> unmanagedcitationsList = new RealmList<VTCitation>();
            ((VTRegionTaxaRealmProxyInterface) unmanagedObject).realmSet$citations(unmanagedcitationsList);
            // List elements sit one level deeper than the object that holds them.
            int nextDepth = currentDepth + 1;
            // The size is read once. The managed list is a live view, and the loop copies that
            // many elements into a fresh unmanaged RealmList.
            int size = managedcitationsList.size();
            for (int i = 0; i < size; i++) {
                VTCitation item = VTCitationRealmProxy.createDetachedCopy(managedcitationsList.get(i), nextDepth, maxDepth, cache);
                unmanagedcitationsList.add(item);
            }
        }

        // Deep copy of species
        if (currentDepth == maxDepth) {
            ((VTRegionTaxaRealmProxyInterface) unmanagedObject).realmSet$species(null);
        } else {
            // Species are deep-copied under the same depth rules, into a new unmanaged RealmList
            // set on the copy.
            RealmList<VTSpecies> managedspeciesList = ((VTRegionTaxaRealmProxyInterface) realmObject).realmGet$species();
            RealmList<VTSpecies> unmanagedspeciesList = new RealmList<VTSpecies>();
            ((VTRegionTaxaRealmProxyInterface) unmanagedObject).realmSet$species(unmanagedspeciesList);
            int nextDepth = currentDepth + 1;
            int size = managedspeciesList.size();
            for (int i = 0; i < size; i++) {
                VTSpecies item = VTSpeciesRealmProxy.createDetachedCopy(managedspeciesList.get(i), nextDepth, maxDepth, cache);
                unmanagedspeciesList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed row with the values of newObject. pkey is not written because
     * the row was found by that key. Both link lists are cleared and rebuilt, and elements always
     * go through copyOrUpdate with update true, whatever flag the caller used. A null source list
     * leaves the managed list empty.
     */
    static VTRegionTaxa update(Realm realm, VTRegionTaxa realmObject, VTRegionTaxa newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$taxaId(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$taxaId());
        ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$regionId(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$regionId());
        ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$taxaName(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$taxaName());
        ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$sortOrder(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$sortOrder());
        ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$updatedAt(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$updatedAt());
        ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$downloaded(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$downloaded());
        ((VTRegionTaxaRealmProxyInterface) realmObject).realmSet$status(((VTRegionTaxaRealmProxyInterface) newObject).realmGet$status());
        RealmList<VTCitation> citationsList = ((VTRegionTaxaRealmProxyInterface) newObject).realmGet$citations();
        RealmList<VTCitation> citationsRealmList = ((VTRegionTaxaRealmProxyInterface) realmObject).realmGet$citations();
        // The list is cleared before refilling, so the result contains exactly newObject's
        // citations and no old links.
        citationsRealmList.clear();
        if (citationsList != null) {
            for (int i = 0; i < citationsList.size(); i++) {
                VTCitation citationsItem = citationsList.get(i);
                // Citations already processed in this operation are linked through the cache
                // instead of being copied again.
                VTCitation cachecitations = (VTCitation) cache.get(citationsItem);
                if (cachecitations != null) {
                    citationsRealmList.add(cachecitations);
                } else {
                    citationsRealmList.add(VTCitationRealmProxy.copyOrUpdate(realm, citationsList.get(i), true, cache));
                }
            }
        }
        RealmList<VTSpecies> speciesList = ((VTRegionTaxaRealmProxyInterface) newObject).realmGet$species();
        RealmList<VTSpecies> speciesRealmList = ((VTRegionTaxaRealmProxyInterface) realmObject).realmGet$species();
        // Species are replaced the same way: the list is cleared, then each element is taken from
        // the cache or copied with update true.
        speciesRealmList.clear();
        if (speciesList != null) {
            for (int i = 0; i < speciesList.size(); i++) {
                VTSpecies speciesItem = speciesList.get(i);
                VTSpecies cachespecies = (VTSpecies) cache.get(speciesItem);
                if (cachespecies != null) {
                    speciesRealmList.add(cachespecies);
                } else {
                    speciesRealmList.add(VTSpeciesRealmProxy.copyOrUpdate(realm, speciesList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Describes every field, but reports the two lists only by size, for example
     * "RealmList<VTCitation>[3]". No linked objects are loaded beyond the list length.
     */
    @Override
    public String toString() {
        // This guard runs first, so a deleted or closed object prints a fixed text instead of
        // failing in a getter.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("VTRegionTaxa = [");
        stringBuilder.append("{pkey:");
        stringBuilder.append(realmGet$pkey() != null ? realmGet$pkey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{taxaId:");
        stringBuilder.append(realmGet$taxaId() != null ? realmGet$taxaId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{regionId:");
        stringBuilder.append(realmGet$regionId() != null ? realmGet$regionId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{taxaName:");
        stringBuilder.append(realmGet$taxaName() != null ? realmGet$taxaName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sortOrder:");
        stringBuilder.append(realmGet$sortOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updatedAt:");
        stringBuilder.append(realmGet$updatedAt() != null ? realmGet$updatedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloaded:");
        stringBuilder.append(realmGet$downloaded());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{citations:");
        stringBuilder.append("RealmList<VTCitation>[").append(realmGet$citations().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{species:");
        stringBuilder.append("RealmList<VTSpecies>[").append(realmGet$species().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives Realm access to the shared proxy state, which holds this object's Realm and row.
     */
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash is based on the row's location, not on field values: Realm path, table name and row
     * index. Two proxies for the same row have equal hashes, and changing a field does not change
     * the hash. For row index 5, the last term adds 5, because the upper 32 bits are zero.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high half into its low half.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row in the same table of a Realm with the
     * same path, regardless of field values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so an unmanaged VTRegionTaxa is never equal to a proxy, even
        // with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        VTRegionTaxaRealmProxy aVTRegionTaxa = (VTRegionTaxaRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aVTRegionTaxa.proxyState.getRealm$realm().getPath();
        // The paths are compared null-aware: two null paths count as matching, and a null path
        // never matches a non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aVTRegionTaxa.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The last test is the row index, once the Realm path and table name have already matched.
        if (proxyState.getRow$realm().getIndex() != aVTRegionTaxa.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
