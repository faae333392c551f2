/*
 * Stores VTRegion objects as rows of the "class_VTRegion" table. Each realmGet$/realmSet$ accessor
 * reads or writes one column of the row held in proxyState, at indices resolved once by
 * VTRegionColumnInfo. Static methods do the table-level work: they create the table and its linked
 * tables, check an existing file against fourteen expected columns, build rows from JSON, and copy
 * or write plain objects in or out. Those copies recurse into the linked types' proxies and share
 * one cache map per call, so an object met twice maps to one row or copy.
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
import org.jalbenex.android.model.VTRegion;
import org.jalbenex.android.model.VTRegionAttributes;
import org.jalbenex.android.model.VTRegionInfoImage;
import org.jalbenex.android.model.VTRegionType;
import org.jalbenex.android.model.VTTranslations;

/**
 * Managed form of VTRegion whose accessors go to the database row in proxyState rather than to
 * Java fields. That row and its Realm must be set and still usable. Apart from columnInfo and
 * proxyState, the only in-memory state is the three cached list wrappers.
 */
@SuppressWarnings("all")
public class VTRegionRealmProxy extends VTRegion
    implements RealmObjectProxy, VTRegionRealmProxyInterface {

    /**
     * Column names in the same order initTable adds the columns and VTRegionColumnInfo resolves
     * them; handed out by getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("regionId");
        fieldNames.add("regionType");
        fieldNames.add("downloadedOn");
        fieldNames.add("downloaded");
        fieldNames.add("downloading");
        fieldNames.add("downloadable");
        fieldNames.add("attributes");
        fieldNames.add("minLat");
        fieldNames.add("minLng");
        fieldNames.add("maxLat");
        fieldNames.add("maxLng");
        fieldNames.add("hasInfo");
        fieldNames.add("assets");
        fieldNames.add("translations");
        // Wrapped as unmodifiable so callers of getFieldNames cannot add or remove names from the
        // one shared list; an attempt throws UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices for this object's table, cast once in the constructor so each accessor
     * indexes the row directly instead of looking a column up by name.
     */
    private final VTRegionColumnInfo columnInfo;
    /**
     * Holds the Realm and row this proxy works on. Both are set after construction through
     * setRealm$realm and setRow$realm, as createOrUpdateUsingJsonObject and copyOrUpdate do, and
     * accessors called before that have no row to use.
     */
    private final ProxyState proxyState;
    /**
     * Wrapper built on the first realmGet$attributes call and returned by every later call, so
     * callers share one list object; assetsRealmList and translationsRealmList below follow the
     * same rule.
     */
    private RealmList<VTRegionAttributes> attributesRealmList;
    private RealmList<VTRegionInfoImage> assetsRealmList;
    private RealmList<VTTranslations> translationsRealmList;

    /**
     * The caller must pass a VTRegionColumnInfo, or the cast throws ClassCastException, and must
     * attach a Realm and row to proxyState before any accessor runs.
     */
    VTRegionRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (VTRegionColumnInfo) columnInfo;
        this.proxyState = new ProxyState<VTRegion>(VTRegion.class, this);
    }

    /**
     * Every accessor first calls checkIfValid on the owning Realm, so a Realm that can no longer
     * be used makes the call throw before the row is touched.
     */
    @SuppressWarnings("cast")
    public String realmGet$regionId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.regionIdIndex);
    }

    /**
     * regionId is added as a nullable column in initTable and validateTable insists on that, so a
     * null value is stored as a real null through setNull instead of being passed to setString.
     */
    public void realmSet$regionId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.regionIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.regionIdIndex, value);
    }

    @SuppressWarnings("cast")
    public VTRegionType realmGet$regionType() {
        proxyState.getRealm$realm().checkIfValid();
        // A null link is reported as null before getLink is called, since there is then no target
        // row index to look up.
        if (proxyState.getRow$realm().isNullLink(columnInfo.regionTypeIndex)) {
            return null;
        }
        // Looks up the VTRegionType row at the stored index in the owning Realm and returns it as
        // a managed object.
        return proxyState.getRealm$realm().get(VTRegionType.class, proxyState.getRow$realm().getLink(columnInfo.regionTypeIndex));
    }

    /**
     * Only a managed, valid VTRegionType of the very same Realm instance can be linked. An
     * unmanaged object must be copied in first, for example through
     * VTRegionTypeRealmProxy.copyOrUpdate as copy does. Passing null clears the link instead.
     */
    public void realmSet$regionType(VTRegionType value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.regionTypeIndex);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // Realm instances are compared by reference, so an object from a second instance opened on
        // the same file is still rejected.
        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // The link stores only the target's row index within its own table.
        proxyState.getRow$realm().setLink(columnInfo.regionTypeIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @SuppressWarnings("cast")
    public java.util.Date realmGet$downloadedOn() {
        proxyState.getRealm$realm().checkIfValid();
        // downloadedOn is nullable, so the null check comes first and a missing date is returned
        // as null rather than read as a date.
        if (proxyState.getRow$realm().isNull(columnInfo.downloadedOnIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.downloadedOnIndex);
    }

    /**
     * A null date is written as a column null, matching the nullable DATE column that initTable
     * creates.
     */
    public void realmSet$downloadedOn(java.util.Date value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.downloadedOnIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.downloadedOnIndex, value);
    }

    /**
     * The boolean fields map to NOT_NULLABLE columns, so their getters return the stored value
     * directly and their setters take primitives with no null branch. validateTable rejects a file
     * where any of these columns allows null.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$downloaded() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.downloadedIndex);
    }

    public void realmSet$downloaded(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.downloadedIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$downloading() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.downloadingIndex);
    }

    public void realmSet$downloading(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.downloadingIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$downloadable() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.downloadableIndex);
    }

    public void realmSet$downloadable(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.downloadableIndex, value);
    }

    /**
     * Returns the cached wrapper if there is one; otherwise it wraps the row's link list at
     * attributesIndex and keeps it. The list is built once per proxy, and adds or removes made
     * through it change the row's links.
     */
    public RealmList<VTRegionAttributes> realmGet$attributes() {
        proxyState.getRealm$realm().checkIfValid();
        if (attributesRealmList != null) {
            return attributesRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.attributesIndex);
            attributesRealmList = new RealmList<VTRegionAttributes>(VTRegionAttributes.class, linkView, proxyState.getRealm$realm());
            return attributesRealmList;
        }
    }

    /**
     * Replaces the whole list, clearing the existing links first, so passing null just leaves the
     * list empty. Each element must be a valid managed object of the same Realm instance. The
     * check runs per element while links are added, so an exception on the third element leaves
     * the first two linked and the old contents already gone.
     */
    public void realmSet$attributes(RealmList<VTRegionAttributes> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.attributesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        Iterator<VTRegionAttributes> iterator = value.iterator();
        while (iterator.hasNext()) {
            VTRegionAttributes linkedObject = iterator.next();
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Each link is the element's row index in the VTRegionAttributes table; the loop adds
            // every element with no check for repeats.
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * The coordinate fields are NOT_NULLABLE DOUBLE columns, so the getters return primitives
     * straight from the row and the setters need no null branch.
     */
    @SuppressWarnings("cast")
    public double realmGet$minLat() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.minLatIndex);
    }

    public void realmSet$minLat(double value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.minLatIndex, value);
    }

    @SuppressWarnings("cast")
    public double realmGet$minLng() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.minLngIndex);
    }

    public void realmSet$minLng(double value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.minLngIndex, value);
    }

    @SuppressWarnings("cast")
    public double realmGet$maxLat() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.maxLatIndex);
    }

    public void realmSet$maxLat(double value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.maxLatIndex, value);
    }

    @SuppressWarnings("cast")
    public double realmGet$maxLng() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.maxLngIndex);
    }

    public void realmSet$maxLng(double value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.maxLngIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$hasInfo() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.hasInfoIndex);
    }

    public void realmSet$hasInfo(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.hasInfoIndex, value);
    }

    /**
     * Same lazy wrapper scheme as realmGet$attributes, over the assets link list at assetsIndex.
     */
    public RealmList<VTRegionInfoImage> realmGet$assets() {
        proxyState.getRealm$realm().checkIfValid();
        if (assetsRealmList != null) {
            return assetsRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.assetsIndex);
            assetsRealmList = new RealmList<VTRegionInfoImage>(VTRegionInfoImage.class, linkView, proxyState.getRealm$realm());
            return assetsRealmList;
        }
    }

    /**
     * Same replace-all rules as realmSet$attributes: clear first, null leaves the list empty, and
     * each element is checked as it is added.
     */
    public void realmSet$assets(RealmList<VTRegionInfoImage> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.assetsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        Iterator<VTRegionInfoImage> iterator = value.iterator();
        while (iterator.hasNext()) {
            VTRegionInfoImage linkedObject = iterator.next();
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same lazy wrapper scheme as realmGet$attributes, over the translations link list.
     */
    public RealmList<VTTranslations> realmGet$translations() {
        proxyState.getRealm$realm().checkIfValid();
        if (translationsRealmList != null) {
            return translationsRealmList;
        } else {
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.translationsIndex);
            translationsRealmList = new RealmList<VTTranslations>(VTTranslations.class, linkView, proxyState.getRealm$realm());
            return translationsRealmList;
        }
    }

    /**
     * Same replace-all rules as realmSet$attributes, applied to the translations link list.
     */
    public void realmSet$translations(RealmList<VTTranslations> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.translationsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        Iterator<VTTranslations> iterator = value.iterator();
        while (iterator.hasNext()) {
            VTTranslations linkedObject = iterator.next();
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Creates the VTRegion table with all fourteen columns when the transaction lacks it;
     * otherwise returns the existing table untouched. Column types of an existing table are not
     * looked at here; validateTable does that.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_VTRegion")) {
            // Inside this branch the table is not present yet; every column below is added to the
            // table getTable returns here.
            Table table = transaction.getTable("class_VTRegion");
            // regionId is the one nullable string column and becomes the primary key below, so
            // null is a possible key value, which the lookups elsewhere handle with findFirstNull.
            table.addColumn(RealmFieldType.STRING, "regionId", Table.NULLABLE);
            // A link column needs its target table to exist, so VTRegionType's table is created
            // first when missing; the same guard precedes each of the other three link columns.
            if (!transaction.hasTable("class_VTRegionType")) {
                VTRegionTypeRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "regionType", transaction.getTable("class_VTRegionType"));
            table.addColumn(RealmFieldType.DATE, "downloadedOn", Table.NULLABLE);
            // Booleans and doubles get NOT_NULLABLE columns, matching their primitive Java types;
            // regionId and downloadedOn are the only columns added as NULLABLE.
            table.addColumn(RealmFieldType.BOOLEAN, "downloaded", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "downloading", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "downloadable", Table.NOT_NULLABLE);
            if (!transaction.hasTable("class_VTRegionAttributes")) {
                VTRegionAttributesRealmProxy.initTable(transaction);
            }
            // A LIST column holds an ordered sequence of row indices into its target table, which
            // the guard above has just made sure exists.
            table.addColumnLink(RealmFieldType.LIST, "attributes", transaction.getTable("class_VTRegionAttributes"));
            table.addColumn(RealmFieldType.DOUBLE, "minLat", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.DOUBLE, "minLng", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.DOUBLE, "maxLat", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.DOUBLE, "maxLng", Table.NOT_NULLABLE);
            table.addColumn(RealmFieldType.BOOLEAN, "hasInfo", Table.NOT_NULLABLE);
            if (!transaction.hasTable("class_VTRegionInfoImage")) {
                VTRegionInfoImageRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "assets", transaction.getTable("class_VTRegionInfoImage"));
            if (!transaction.hasTable("class_VTTranslations")) {
                VTTranslationsRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "translations", transaction.getTable("class_VTTranslations"));
            // The search index is added before the key is set; validateTable later demands both on
            // regionId.
            table.addSearchIndex(table.getColumnIndex("regionId"));
            table.setPrimaryKey("regionId");
            return table;
        }
        // An existing table is returned as is, even if its columns differ from the ones above.
        return transaction.getTable("class_VTRegion");
    }

    /**
     * Checks an existing file's VTRegion table against the expected schema and returns the
     * resolved column indices. Checks run in a fixed order: the table, the column count, then each
     * field by name, type and nullability, plus the target table for links. The first mismatch
     * throws RealmMigrationNeededException with the file path, so later checks never run.
     */
    public static VTRegionColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_VTRegion")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The 'VTRegion' class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_VTRegion");
        // The count must be exactly 14, so a file with an extra column fails here just as one with
        // a missing column does.
        if (table.getColumnCount() != 14) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 14 but was " + table.getColumnCount());
        }
        // Name-to-type map over columns 0 to 13; the count check above guarantees those indices
        // exist.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 14; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indices are resolved before the per-field checks and are used by the nullability
        // and link-target checks below.
        final VTRegionColumnInfo columnInfo = new VTRegionColumnInfo(transaction.getPath(), table);

        // Each field is checked for presence before type, so a missing column produces the
        // missing-field message rather than a type message.
        if (!columnTypes.containsKey("regionId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'regionId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("regionId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'regionId' in existing Realm file.");
        }
        // regionId must be nullable in the file, mirroring the NULLABLE column initTable creates.
        if (!table.isColumnNullable(columnInfo.regionIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'regionId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The key column must be exactly regionId's column; a table with no key or a different key
        // fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("regionId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'regionId' in existing Realm file. Add @PrimaryKey.");
        }
        // A search index on regionId is required as well, matching initTable.
        if (!table.hasSearchIndex(table.getColumnIndex("regionId"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'regionId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("regionType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'regionType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("regionType") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'VTRegionType' for field 'regionType'");
        }
        // The target table must exist under its class name before its schema can be compared.
        if (!transaction.hasTable("class_VTRegionType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_VTRegionType' for field 'regionType'");
        }
        Table table_12 = transaction.getTable("class_VTRegionType");
        // The link column's actual target is compared with the VTRegionType table by schema, so a
        // link pointing at a table of a different shape fails.
        if (!table.getLinkTarget(columnInfo.regionTypeIndex).hasSameSchema(table_12)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'regionType': '" + table.getLinkTarget(columnInfo.regionTypeIndex).getName() + "' expected - was '" + table_12.getName() + "'");
        }
        if (!columnTypes.containsKey("downloadedOn")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'downloadedOn' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("downloadedOn") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'downloadedOn' in existing Realm file.");
        }
        // downloadedOn must stay nullable, since realmSet$downloadedOn writes null there.
        if (!table.isColumnNullable(columnInfo.downloadedOnIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'downloadedOn' is required. Either set @Required to field 'downloadedOn' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("downloaded")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'downloaded' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("downloaded") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'downloaded' in existing Realm file.");
        }
        // The reverse rule for primitive fields: a nullable column fails, because a stored null
        // could not be returned as a boolean.
        if (table.isColumnNullable(columnInfo.downloadedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'downloaded' does support null values in the existing Realm file. Use corresponding boxed type for field 'downloaded' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("downloading")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'downloading' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("downloading") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'downloading' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.downloadingIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'downloading' does support null values in the existing Realm file. Use corresponding boxed type for field 'downloading' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("downloadable")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'downloadable' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("downloadable") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'downloadable' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.downloadableIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'downloadable' does support null values in the existing Realm file. Use corresponding boxed type for field 'downloadable' or migrate using RealmObjectSchema.setNullable().");
        }
        // List fields get the same checks as the object link: LIST type, target table present, and
        // a target with matching schema.
        if (!columnTypes.containsKey("attributes")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'attributes'");
        }
        if (columnTypes.get("attributes") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'VTRegionAttributes' for field 'attributes'");
        }
        if (!transaction.hasTable("class_VTRegionAttributes")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_VTRegionAttributes' for field 'attributes'");
        }
        Table table_13 = transaction.getTable("class_VTRegionAttributes");
        if (!table.getLinkTarget(columnInfo.attributesIndex).hasSameSchema(table_13)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'attributes': '" + table.getLinkTarget(columnInfo.attributesIndex).getName() + "' expected - was '" + table_13.getName() + "'");
        }
        if (!columnTypes.containsKey("minLat")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'minLat' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("minLat") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'minLat' in existing Realm file.");
        }
        // Same NOT_NULLABLE rule for the double columns, since a stored null could not be returned
        // as a double.
        if (table.isColumnNullable(columnInfo.minLatIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'minLat' does support null values in the existing Realm file. Use corresponding boxed type for field 'minLat' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("minLng")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'minLng' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("minLng") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'minLng' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.minLngIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'minLng' does support null values in the existing Realm file. Use corresponding boxed type for field 'minLng' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("maxLat")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'maxLat' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("maxLat") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'maxLat' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.maxLatIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'maxLat' does support null values in the existing Realm file. Use corresponding boxed type for field 'maxLat' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("maxLng")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'maxLng' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("maxLng") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'maxLng' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.maxLngIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'maxLng' does support null values in the existing Realm file. Use corresponding boxed type for field 'maxLng' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("hasInfo")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'hasInfo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hasInfo") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'hasInfo' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.hasInfoIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'hasInfo' does support null values in the existing Realm file. Use corresponding boxed type for field 'hasInfo' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assets")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'assets'");
        }
        if (columnTypes.get("assets") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'VTRegionInfoImage' for field 'assets'");
        }
        if (!transaction.hasTable("class_VTRegionInfoImage")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_VTRegionInfoImage' for field 'assets'");
        }
        Table table_17 = transaction.getTable("class_VTRegionInfoImage");
        if (!table.getLinkTarget(columnInfo.assetsIndex).hasSameSchema(table_17)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'assets': '" + table.getLinkTarget(columnInfo.assetsIndex).getName() + "' expected - was '" + table_17.getName() + "'");
        }
        if (!columnTypes.containsKey("translations")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'translations'");
        }
        if (columnTypes.get("translations") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'VTTranslations' for field 'translations'");
        }
        if (!transaction.hasTable("class_VTTranslations")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_VTTranslations' for field 'translations'");
        }
        Table table_18 = transaction.getTable("class_VTTranslations");
        if (!table.getLinkTarget(columnInfo.translationsIndex).hasSameSchema(table_18)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'translations': '" + table.getLinkTarget(columnInfo.translationsIndex).getName() + "' expected - was '" + table_18.getName() + "'");
        }
        // Reached only after every check above has passed.
        return columnInfo;
    }

    /**
     * Name of the backing table, with the class_ prefix that initTable and validateTable also use.
     */
    public static String getTableName() {
        return "class_VTRegion";
    }

    /**
     * Returns the shared unmodifiable list itself, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed VTRegion from a JSONObject. With update set, an existing row
     * with the same regionId is reused; otherwise a new row is created keyed by the JSON regionId.
     * Each key present in the JSON is then written, and absent keys leave the field alone, so a
     * reused row keeps its stored value. Nested objects and list items go through the linked
     * types' JSON methods with the same update flag.
     */
    @SuppressWarnings("cast")
    public static VTRegion createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        VTRegion obj = null;
        if (update) {
            Table table = realm.getTable(VTRegion.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is also true when the key is absent, so JSON without "regionId"
            // looks for the row whose key is null; for {"regionId":"r1"} findFirstString searches
            // for "r1".
            if (json.isNull("regionId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("regionId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // A matching row is wrapped in a new proxy; its Realm and row are set on the next
                // two lines before any accessor is called.
                obj = new VTRegionRealmProxy(realm.schema.getColumnInfo(VTRegion.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // No match, or update off: a new row is created keyed by the JSON regionId, by null for an
        // explicit JSON null, or through the keyless createObject call when the key is absent.
        if (obj == null) {
            if (json.has("regionId")) {
                if (json.isNull("regionId")) {
                    obj = (io.realm.VTRegionRealmProxy) realm.createObject(VTRegion.class, null);
                } else {
                    obj = (io.realm.VTRegionRealmProxy) realm.createObject(VTRegion.class, json.getString("regionId"));
                }
            } else {
                obj = (io.realm.VTRegionRealmProxy) realm.createObject(VTRegion.class);
            }
        }
        // regionId is written again even when the row was just created with it, because every
        // present key is applied.
        if (json.has("regionId")) {
            if (json.isNull("regionId")) {
                ((VTRegionRealmProxyInterface) obj).realmSet$regionId(null);
            } else {
                ((VTRegionRealmProxyInterface) obj).realmSet$regionId((String) json.getString("regionId"));
            }
        }
        if (json.has("regionType")) {
            if (json.isNull("regionType")) {
                ((VTRegionRealmProxyInterface) obj).realmSet$regionType(null);
            } else {
                // The nested object is created or updated through VTRegionTypeRealmProxy with the
                // same update flag, then linked.
                VTRegionType regionTypeObj = VTRegionTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("regionType"), update);
                ((VTRegionRealmProxyInterface) obj).realmSet$regionType(regionTypeObj);
            }
        }
        if (json.has("downloadedOn")) {
            if (json.isNull("downloadedOn")) {
                ((VTRegionRealmProxyInterface) obj).realmSet$downloadedOn(null);
            } else {
                // The date may arrive as a string, parsed by JsonUtils.stringToDate, or as a
                // number taken as milliseconds since the epoch; "downloadedOn": 86400000 gives one
                // day after the epoch.
                Object timestamp = json.get("downloadedOn");
                if (timestamp instanceof String) {
                    ((VTRegionRealmProxyInterface) obj).realmSet$downloadedOn(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((VTRegionRealmProxyInterface) obj).realmSet$downloadedOn(new Date(json.getLong("downloadedOn")));
                }
            }
        }
        // An explicit JSON null for a primitive field throws IllegalArgumentException, while an
        // absent key leaves the field unchanged; the same holds for each boolean and double below.
        // Fields set earlier in this call have already been written to the row.
        if (json.has("downloaded")) {
            if (json.isNull("downloaded")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloaded' to null.");
            } else {
                ((VTRegionRealmProxyInterface) obj).realmSet$downloaded((boolean) json.getBoolean("downloaded"));
            }
        }
        if (json.has("downloading")) {
            if (json.isNull("downloading")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloading' to null.");
            } else {
                ((VTRegionRealmProxyInterface) obj).realmSet$downloading((boolean) json.getBoolean("downloading"));
            }
        }
        if (json.has("downloadable")) {
            if (json.isNull("downloadable")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadable' to null.");
            } else {
                ((VTRegionRealmProxyInterface) obj).realmSet$downloadable((boolean) json.getBoolean("downloadable"));
            }
        }
        // A JSON null empties the list. An array first clears the current list, then appends one
        // item per element in array order, so [a, b] leaves exactly two links even if the row had
        // more before.
        if (json.has("attributes")) {
            if (json.isNull("attributes")) {
                ((VTRegionRealmProxyInterface) obj).realmSet$attributes(null);
            } else {
                ((VTRegionRealmProxyInterface) obj).realmGet$attributes().clear();
                JSONArray array = json.getJSONArray("attributes");
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be a JSON object; getJSONObject throws JSONException for
                    // anything else.
                    VTRegionAttributes item = VTRegionAttributesRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((VTRegionRealmProxyInterface) obj).realmGet$attributes().add(item);
                }
            }
        }
        if (json.has("minLat")) {
            if (json.isNull("minLat")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'minLat' to null.");
            } else {
                ((VTRegionRealmProxyInterface) obj).realmSet$minLat((double) json.getDouble("minLat"));
            }
        }
        if (json.has("minLng")) {
            if (json.isNull("minLng")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'minLng' to null.");
            } else {
                ((VTRegionRealmProxyInterface) obj).realmSet$minLng((double) json.getDouble("minLng"));
            }
        }
        if (json.has("maxLat")) {
            if (json.isNull("maxLat")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'maxLat' to null.");
            } else {
                ((VTRegionRealmProxyInterface) obj).realmSet$maxLat((double) json.getDouble("maxLat"));
            }
        }
        if (json.has("maxLng")) {
            if (json.isNull("maxLng")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'maxLng' to null.");
            } else {
                ((VTRegionRealmProxyInterface) obj).realmSet$maxLng((double) json.getDouble("maxLng"));
            }
        }
        if (json.has("hasInfo")) {
            if (json.isNull("hasInfo")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'hasInfo' to null.");
            } else {
                ((VTRegionRealmProxyInterface) obj).realmSet$hasInfo((boolean) json.getBoolean("hasInfo"));
            }
        }
        // Same list handling as attributes: null empties, an array replaces the contents in order.
        if (json.has("assets")) {
            if (json.isNull("assets")) {
                ((VTRegionRealmProxyInterface) obj).realmSet$assets(null);
            } else {
                ((VTRegionRealmProxyInterface) obj).realmGet$assets().clear();
                JSONArray array = json.getJSONArray("assets");
                for (int i = 0; i < array.length(); i++) {
                    VTRegionInfoImage item = VTRegionInfoImageRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((VTRegionRealmProxyInterface) obj).realmGet$assets().add(item);
                }
            }
        }
        // Same list handling as attributes, for translations.
        if (json.has("translations")) {
            if (json.isNull("translations")) {
                ((VTRegionRealmProxyInterface) obj).realmSet$translations(null);
            } else {
                ((VTRegionRealmProxyInterface) obj).realmGet$translations().clear();
                JSONArray array = json.getJSONArray("translations");
                for (int i = 0; i < array.length(); i++) {
                    VTTranslations item = VTTranslationsRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((VTRegionRealmProxyInterface) obj).realmGet$translations().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new managed VTRegion; there is no update path.
     * The object is created before any field is read, so fields apply in stream order and names
     * this class does not know are skipped. On return the reader sits past the object's closing
     * brace.
     */
    @SuppressWarnings("cast")
    public static VTRegion createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Created without a key; a regionId found later in the stream is then written through
        // realmSet$regionId.
        VTRegion obj = realm.createObject(VTRegion.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("regionId")) {
                // A null token has to be consumed with skipValue, or the next nextName call would
                // meet the value instead of a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTRegionRealmProxyInterface) obj).realmSet$regionId(null);
                } else {
                    ((VTRegionRealmProxyInterface) obj).realmSet$regionId((String) reader.nextString());
                }
            } else if (name.equals("regionType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTRegionRealmProxyInterface) obj).realmSet$regionType(null);
                } else {
                    // The nested object is read by VTRegionTypeRealmProxy from the same reader,
                    // which advances past it.
                    VTRegionType regionTypeObj = VTRegionTypeRealmProxy.createUsingJsonStream(realm, reader);
                    ((VTRegionRealmProxyInterface) obj).realmSet$regionType(regionTypeObj);
                }
            } else if (name.equals("downloadedOn")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTRegionRealmProxyInterface) obj).realmSet$downloadedOn(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // A numeric timestamp is taken as milliseconds since the epoch. Values below
                    // zero are read but not stored, so -5 leaves downloadedOn unchanged while 0
                    // sets the epoch itself.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((VTRegionRealmProxyInterface) obj).realmSet$downloadedOn(new Date(timestamp));
                    }
                } else {
                    ((VTRegionRealmProxyInterface) obj).realmSet$downloadedOn(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("downloaded")) {
                // Explicit null for a primitive field: the token is consumed, then
                // IllegalArgumentException stops parsing, with fields read before it already set
                // on the new object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloaded' to null.");
                } else {
                    ((VTRegionRealmProxyInterface) obj).realmSet$downloaded((boolean) reader.nextBoolean());
                }
            } else if (name.equals("downloading")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloading' to null.");
                } else {
                    ((VTRegionRealmProxyInterface) obj).realmSet$downloading((boolean) reader.nextBoolean());
                }
            } else if (name.equals("downloadable")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloadable' to null.");
                } else {
                    ((VTRegionRealmProxyInterface) obj).realmSet$downloadable((boolean) reader.nextBoolean());
                }
            } else if (name.equals("attributes")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTRegionRealmProxyInterface) obj).realmSet$attributes(null);
                } else {
                    // Items are appended to the new object's list, which starts empty, each read
                    // by the child's stream method; endArray must follow the loop to leave the
                    // reader at the next name.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        VTRegionAttributes item = VTRegionAttributesRealmProxy.createUsingJsonStream(realm, reader);
                        ((VTRegionRealmProxyInterface) obj).realmGet$attributes().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("minLat")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'minLat' to null.");
                } else {
                    ((VTRegionRealmProxyInterface) obj).realmSet$minLat((double) reader.nextDouble());
                }
            } else if (name.equals("minLng")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'minLng' to null.");
                } else {
                    ((VTRegionRealmProxyInterface) obj).realmSet$minLng((double) reader.nextDouble());
                }
            } else if (name.equals("maxLat")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'maxLat' to null.");
                } else {
                    ((VTRegionRealmProxyInterface) obj).realmSet$maxLat((double) reader.nextDouble());
                }
            } else if (name.equals("maxLng")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'maxLng' to null.");
                } else {
                    ((VTRegionRealmProxyInterface) obj).realmSet$maxLng((double) reader.nextDouble());
                }
            } else if (name.equals("hasInfo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'hasInfo' to null.");
                } else {
                    ((VTRegionRealmProxyInterface) obj).realmSet$hasInfo((boolean) reader.nextBoolean());
                }
            } else if (name.equals("assets")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTRegionRealmProxyInterface) obj).realmSet$assets(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        VTRegionInfoImage item = VTRegionInfoImageRealmProxy.createUsingJsonStream(realm, reader);
                        ((VTRegionRealmProxyInterface) obj).realmGet$assets().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("translations")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((VTRegionRealmProxyInterface) obj).realmSet$translations(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        VTTranslations item = VTTranslationsRealmProxy.createUsingJsonStream(realm, reader);
                        ((VTRegionRealmProxyInterface) obj).realmGet$translations().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // An unknown name has its whole value skipped, nested objects included, so extra
                // JSON keys are ignored.
                reader.skipValue();
            }
        }
        // Consuming the closing brace lets a caller reading an enclosing array or object carry on
        // from the right token.
        reader.endObject();
        return obj;
    }

    /**
     * Returns the managed counterpart of object in this Realm. Objects already managed by this
     * Realm's file come back unchanged, and objects already handled in this call come from the
     * cache. With update set, an existing row with the same regionId is overwritten through
     * update. Everything else is copied into a new row through copy.
     */
    public static VTRegion copyOrUpdate(Realm realm, VTRegion object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A managed object from a Realm on another thread is rejected before anything is read from
        // it.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // The compare is by file path, so an object from another instance on the same file and
        // thread is returned as is, not copied.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        VTRegion realmObject = null;
        // The cache maps source objects to their managed counterparts for the whole operation; a
        // hit means the object was already handled earlier, which also ends cycles.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            realmObject = (VTRegion) cachedRealmObject;
        } else {
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(VTRegion.class);
                long pkColumnIndex = table.getPrimaryKey();
                // The key is read from the source to find the row; a null key looks for the row
                // whose key is null.
                String value = ((VTRegionRealmProxyInterface) object).realmGet$regionId();
                long rowIndex = Table.NO_MATCH;
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex != Table.NO_MATCH) {
                    realmObject = new io.realm.VTRegionRealmProxy(realm.schema.getColumnInfo(VTRegion.class));
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                    // The cache is filled before update runs, so links leading back to this object
                    // reuse this proxy instead of recursing again.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // With no row to update, the object falls through to copy, which creates the
                    // row; the update flag is still passed down to children.
                    canUpdate = false;
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
        // Reached only on a cache hit; both other paths return from inside the branch.
        return realmObject;
    }

    /**
     * Creates a new row keyed by the source's regionId and fills every field from newObject.
     * Linked objects and list items are looked up in the cache first, otherwise passed to their
     * proxies' copyOrUpdate with the same update flag. A null source list leaves the new row's
     * list empty.
     */
    public static VTRegion copy(Realm realm, VTRegion newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (VTRegion) cachedRealmObject;
        } else {
            VTRegion realmObject = realm.createObject(VTRegion.class, ((VTRegionRealmProxyInterface) newObject).realmGet$regionId());
            // The new object is cached before any link is followed, so a child that links back to
            // this VTRegion finds it here instead of creating a second row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((VTRegionRealmProxyInterface) realmObject).realmSet$regionId(((VTRegionRealmProxyInterface) newObject).realmGet$regionId());

            // A cached managed VTRegionType is linked directly; otherwise it is copied or updated
            // first and the result linked.
            VTRegionType regionTypeObj = ((VTRegionRealmProxyInterface) newObject).realmGet$regionType();
            if (regionTypeObj != null) {
                VTRegionType cacheregionType = (VTRegionType) cache.get(regionTypeObj);
                if (cacheregionType != null) {
                    ((VTRegionRealmProxyInterface) realmObject).realmSet$regionType(cacheregionType);
                } else {
                    ((VTRegionRealmProxyInterface) realmObject).realmSet$regionType(VTRegionTypeRealmProxy.copyOrUpdate(realm, regionTypeObj, update, cache));
                }
            } else {
                ((VTRegionRealmProxyInterface) realmObject).realmSet$regionType(null);
            }
            ((VTRegionRealmProxyInterface) realmObject).realmSet$downloadedOn(((VTRegionRealmProxyInterface) newObject).realmGet$downloadedOn());
            ((VTRegionRealmProxyInterface) realmObject).realmSet$downloaded(((VTRegionRealmProxyInterface) newObject).realmGet$downloaded());
            ((VTRegionRealmProxyInterface) realmObject).realmSet$downloading(((VTRegionRealmProxyInterface) newObject).realmGet$downloading());
            ((VTRegionRealmProxyInterface) realmObject).realmSet$downloadable(((VTRegionRealmProxyInterface) newObject).realmGet$downloadable());

            // Items are appended in source order. For three items where the second is already
            // cached, only the first and third are copied, and all three end up linked.
            RealmList<VTRegionAttributes> attributesList = ((VTRegionRealmProxyInterface) newObject).realmGet$attributes();
            if (attributesList != null) {
                RealmList<VTRegionAttributes> attributesRealmList = ((VTRegionRealmProxyInterface) realmObject).realmGet$attributes();
                for (int i = 0; i < attributesList.size(); i++) {
                    VTRegionAttributes attributesItem = attributesList.get(i);
                    VTRegionAttributes cacheattributes = (VTRegionAttributes) cache.get(attributesItem);
                    if (cacheattributes != null) {
                        attributesRealmList.add(cacheattributes);
                    } else {
                        attributesRealmList.add(VTRegionAttributesRealmProxy.copyOrUpdate(realm, attributesList.get(i), update, cache));
                    }
                }
            }
            ((VTRegionRealmProxyInterface) realmObject).realmSet$minLat(((VTRegionRealmProxyInterface) newObject).realmGet$minLat());
            ((VTRegionRealmProxyInterface) realmObject).realmSet$minLng(((VTRegionRealmProxyInterface) newObject).realmGet$minLng());
            ((VTRegionRealmProxyInterface) realmObject).realmSet$maxLat(((VTRegionRealmProxyInterface) newObject).realmGet$maxLat());
            ((VTRegionRealmProxyInterface) realmObject).realmSet$maxLng(((VTRegionRealmProxyInterface) newObject).realmGet$maxLng());
            ((VTRegionRealmProxyInterface) realmObject).realmSet$hasInfo(((VTRegionRealmProxyInterface) newObject).realmGet$hasInfo());

            // Same per-item cache-or-copy handling as attributes, for assets.
            RealmList<VTRegionInfoImage> assetsList = ((VTRegionRealmProxyInterface) newObject).realmGet$assets();
            if (assetsList != null) {
                RealmList<VTRegionInfoImage> assetsRealmList = ((VTRegionRealmProxyInterface) realmObject).realmGet$assets();
                for (int i = 0; i < assetsList.size(); i++) {
                    VTRegionInfoImage assetsItem = assetsList.get(i);
                    VTRegionInfoImage cacheassets = (VTRegionInfoImage) cache.get(assetsItem);
                    if (cacheassets != null) {
                        assetsRealmList.add(cacheassets);
                    } else {
                        assetsRealmList.add(VTRegionInfoImageRealmProxy.copyOrUpdate(realm, assetsList.get(i), update, cache));
                    }
                }
            }
            // Same per-item cache-or-copy handling as attributes, for translations.
            RealmList<VTTranslations> translationsList = ((VTRegionRealmProxyInterface) newObject).realmGet$translations();
            if (translationsList != null) {
                RealmList<VTTranslations> translationsRealmList = ((VTRegionRealmProxyInterface) realmObject).realmGet$translations();
                for (int i = 0; i < translationsList.size(); i++) {
                    VTTranslations translationsItem = translationsList.get(i);
                    VTTranslations cachetranslations = (VTTranslations) cache.get(translationsItem);
                    if (cachetranslations != null) {
                        translationsRealmList.add(cachetranslations);
                    } else {
                        translationsRealmList.add(VTTranslationsRealmProxy.copyOrUpdate(realm, translationsList.get(i), update, cache));
                    }
                }
            }
            return realmObject;
        }
    }

    /**
     * Writes one object with native table calls and returns its row index; a managed object of the
     * same file only returns its index. Otherwise a new row is made, keyed by regionId, and an
     * existing row with that key raises the duplicate-key exception. Nulls are not written since
     * the row is new. Links and list items not yet in the cache are inserted recursively, the
     * cache mapping each written object to its row index.
     */
    public static long insert(Realm realm, VTRegion object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(VTRegion.class);
        // Native pointer for the static Table calls below, fetched once per call.
        long tableNativePtr = table.getNativeTablePointer();
        VTRegionColumnInfo columnInfo = (VTRegionColumnInfo) realm.schema.getColumnInfo(VTRegion.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((VTRegionRealmProxyInterface) object).realmGet$regionId();
        // A null key is looked up with nativeFindFirstNull, since the nullable key column can hold
        // a null key.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // One empty row is added; the key column is set only for a non-null key, so a null key
            // is left unwritten.
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        } else {
            // An existing row with this key makes insert fail rather than overwrite;
            // insertOrUpdate is the variant that reuses the row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before links are followed, so a link chain returning to this object reuses
        // rowIndex.
        cache.put(object, rowIndex);
        VTRegionType regionTypeObj = ((VTRegionRealmProxyInterface) object).realmGet$regionType();
        if (regionTypeObj != null) {
            // A cached row index means the VTRegionType was written earlier in this call;
            // otherwise it is inserted now and its new index linked.
            Long cacheregionType = cache.get(regionTypeObj);
            if (cacheregionType == null) {
                cacheregionType = VTRegionTypeRealmProxy.insert(realm, regionTypeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.regionTypeIndex, rowIndex, cacheregionType);
        }
        java.util.Date realmGet$downloadedOn = ((VTRegionRealmProxyInterface) object).realmGet$downloadedOn();
        if (realmGet$downloadedOn != null) {
            // Dates are stored as the milliseconds from getTime; a null date is skipped.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.downloadedOnIndex, rowIndex, realmGet$downloadedOn.getTime());
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadedIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$downloaded());
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadingIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$downloading());
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadableIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$downloadable());

        RealmList<VTRegionAttributes> attributesList = ((VTRegionRealmProxyInterface) object).realmGet$attributes();
        if (attributesList != null) {
            // The link view pointer is opened only for a non-null list and closed with nativeClose
            // after the loop; items are added in iteration order as row indices.
            long attributesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.attributesIndex, rowIndex);
            for (VTRegionAttributes attributesItem : attributesList) {
                Long cacheItemIndexattributes = cache.get(attributesItem);
                if (cacheItemIndexattributes == null) {
                    cacheItemIndexattributes = VTRegionAttributesRealmProxy.insert(realm, attributesItem, cache);
                }
                LinkView.nativeAdd(attributesNativeLinkViewPtr, cacheItemIndexattributes);
            }
            LinkView.nativeClose(attributesNativeLinkViewPtr);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.minLatIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$minLat());
        Table.nativeSetDouble(tableNativePtr, columnInfo.minLngIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$minLng());
        Table.nativeSetDouble(tableNativePtr, columnInfo.maxLatIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$maxLat());
        Table.nativeSetDouble(tableNativePtr, columnInfo.maxLngIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$maxLng());
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasInfoIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$hasInfo());

        RealmList<VTRegionInfoImage> assetsList = ((VTRegionRealmProxyInterface) object).realmGet$assets();
        if (assetsList != null) {
            long assetsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.assetsIndex, rowIndex);
            for (VTRegionInfoImage assetsItem : assetsList) {
                Long cacheItemIndexassets = cache.get(assetsItem);
                if (cacheItemIndexassets == null) {
                    cacheItemIndexassets = VTRegionInfoImageRealmProxy.insert(realm, assetsItem, cache);
                }
                LinkView.nativeAdd(assetsNativeLinkViewPtr, cacheItemIndexassets);
            }
            LinkView.nativeClose(assetsNativeLinkViewPtr);
        }
        RealmList<VTTranslations> translationsList = ((VTRegionRealmProxyInterface) object).realmGet$translations();
        if (translationsList != null) {
            long translationsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.translationsIndex, rowIndex);
            for (VTTranslations translationsItem : translationsList) {
                Long cacheItemIndextranslations = cache.get(translationsItem);
                if (cacheItemIndextranslations == null) {
                    cacheItemIndextranslations = VTTranslationsRealmProxy.insert(realm, translationsItem, cache);
                }
                LinkView.nativeAdd(translationsNativeLinkViewPtr, cacheItemIndextranslations);
            }
            LinkView.nativeClose(translationsNativeLinkViewPtr);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert sharing one cache across all objects; the table, pointer, column info
     * and key column are fetched once. Each object is handled like the single insert. Objects
     * already cached, for example reached as a link of an earlier object, are skipped. Managed
     * objects of this file are cached with their own index and not written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(VTRegion.class);
        long tableNativePtr = table.getNativeTablePointer();
        VTRegionColumnInfo columnInfo = (VTRegionColumnInfo) realm.schema.getColumnInfo(VTRegion.class);
        long pkColumnIndex = table.getPrimaryKey();
        VTRegion object = null;
        while (objects.hasNext()) {
            object = (VTRegion) objects.next();
            // Skipping cached objects means an object that appears twice in the iterator is
            // written only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((VTRegionRealmProxyInterface) object).realmGet$regionId();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                    }
                } else {
                    // As in the single insert, a key that already exists aborts with the
                    // duplicate-key exception.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                VTRegionType regionTypeObj = ((VTRegionRealmProxyInterface) object).realmGet$regionType();
                if (regionTypeObj != null) {
                    Long cacheregionType = cache.get(regionTypeObj);
                    if (cacheregionType == null) {
                        cacheregionType = VTRegionTypeRealmProxy.insert(realm, regionTypeObj, cache);
                    }
                    // The link is set through the Table instance here rather than the static
                    // native call, with the same column, row and target index.
                    table.setLink(columnInfo.regionTypeIndex, rowIndex, cacheregionType);
                }
                java.util.Date realmGet$downloadedOn = ((VTRegionRealmProxyInterface) object).realmGet$downloadedOn();
                if (realmGet$downloadedOn != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.downloadedOnIndex, rowIndex, realmGet$downloadedOn.getTime());
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadedIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$downloaded());
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadingIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$downloading());
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadableIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$downloadable());

                RealmList<VTRegionAttributes> attributesList = ((VTRegionRealmProxyInterface) object).realmGet$attributes();
                if (attributesList != null) {
                    long attributesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.attributesIndex, rowIndex);
                    for (VTRegionAttributes attributesItem : attributesList) {
                        Long cacheItemIndexattributes = cache.get(attributesItem);
                        if (cacheItemIndexattributes == null) {
                            cacheItemIndexattributes = VTRegionAttributesRealmProxy.insert(realm, attributesItem, cache);
                        }
                        LinkView.nativeAdd(attributesNativeLinkViewPtr, cacheItemIndexattributes);
                    }
                    LinkView.nativeClose(attributesNativeLinkViewPtr);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.minLatIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$minLat());
                Table.nativeSetDouble(tableNativePtr, columnInfo.minLngIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$minLng());
                Table.nativeSetDouble(tableNativePtr, columnInfo.maxLatIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$maxLat());
                Table.nativeSetDouble(tableNativePtr, columnInfo.maxLngIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$maxLng());
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hasInfoIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$hasInfo());

                RealmList<VTRegionInfoImage> assetsList = ((VTRegionRealmProxyInterface) object).realmGet$assets();
                if (assetsList != null) {
                    long assetsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.assetsIndex, rowIndex);
                    for (VTRegionInfoImage assetsItem : assetsList) {
                        Long cacheItemIndexassets = cache.get(assetsItem);
                        if (cacheItemIndexassets == null) {
                            cacheItemIndexassets = VTRegionInfoImageRealmProxy.insert(realm, assetsItem, cache);
                        }
                        LinkView.nativeAdd(assetsNativeLinkViewPtr, cacheItemIndexassets);
                    }
                    LinkView.nativeClose(assetsNativeLinkViewPtr);
                }
                RealmList<VTTranslations> translationsList = ((VTRegionRealmProxyInterface) object).realmGet$translations();
                if (translationsList != null) {
                    long translationsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.translationsIndex, rowIndex);
                    for (VTTranslations translationsItem : translationsList) {
                        Long cacheItemIndextranslations = cache.get(translationsItem);
                        if (cacheItemIndextranslations == null) {
                            cacheItemIndextranslations = VTTranslationsRealmProxy.insert(realm, translationsItem, cache);
                        }
                        LinkView.nativeAdd(translationsNativeLinkViewPtr, cacheItemIndextranslations);
                    }
                    LinkView.nativeClose(translationsNativeLinkViewPtr);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same regionId is reused and overwritten instead of
     * raising an error. Every field is written, nulls included: a null regionType clears the link,
     * a null date becomes null, and each list is cleared before refilling. The row ends up
     * matching the object; linked objects recurse through insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, VTRegion object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(VTRegion.class);
        long tableNativePtr = table.getNativeTablePointer();
        VTRegionColumnInfo columnInfo = (VTRegionColumnInfo) realm.schema.getColumnInfo(VTRegion.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((VTRegionRealmProxyInterface) object).realmGet$regionId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a missing key creates a row; a found row keeps its index and every column is
        // rewritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
            }
        }
        // Cached before links are followed, as in insert, so a cycle back to this object ends at
        // rowIndex.
        cache.put(object, rowIndex);
        VTRegionType regionTypeObj = ((VTRegionRealmProxyInterface) object).realmGet$regionType();
        if (regionTypeObj != null) {
            Long cacheregionType = cache.get(regionTypeObj);
            if (cacheregionType == null) {
                cacheregionType = VTRegionTypeRealmProxy.insertOrUpdate(realm, regionTypeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.regionTypeIndex, rowIndex, cacheregionType);
        } else {
            // The link is cleared explicitly because a reused row may still point at an old
            // VTRegionType.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.regionTypeIndex, rowIndex);
        }
        java.util.Date realmGet$downloadedOn = ((VTRegionRealmProxyInterface) object).realmGet$downloadedOn();
        if (realmGet$downloadedOn != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.downloadedOnIndex, rowIndex, realmGet$downloadedOn.getTime());
        } else {
            // Likewise, a reused row's old date is replaced by null.
            Table.nativeSetNull(tableNativePtr, columnInfo.downloadedOnIndex, rowIndex);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadedIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$downloaded());
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadingIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$downloading());
        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadableIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$downloadable());

        // The list is cleared even when the source list is null, so a row updated from an object
        // with no attributes ends with none; the view is opened and closed whether or not there
        // are items.
        long attributesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.attributesIndex, rowIndex);
        LinkView.nativeClear(attributesNativeLinkViewPtr);
        RealmList<VTRegionAttributes> attributesList = ((VTRegionRealmProxyInterface) object).realmGet$attributes();
        if (attributesList != null) {
            for (VTRegionAttributes attributesItem : attributesList) {
                Long cacheItemIndexattributes = cache.get(attributesItem);
                if (cacheItemIndexattributes == null) {
                    cacheItemIndexattributes = VTRegionAttributesRealmProxy.insertOrUpdate(realm, attributesItem, cache);
                }
                LinkView.nativeAdd(attributesNativeLinkViewPtr, cacheItemIndexattributes);
            }
        }
        LinkView.nativeClose(attributesNativeLinkViewPtr);
        Table.nativeSetDouble(tableNativePtr, columnInfo.minLatIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$minLat());
        Table.nativeSetDouble(tableNativePtr, columnInfo.minLngIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$minLng());
        Table.nativeSetDouble(tableNativePtr, columnInfo.maxLatIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$maxLat());
        Table.nativeSetDouble(tableNativePtr, columnInfo.maxLngIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$maxLng());
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasInfoIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$hasInfo());

        // Same clear-then-refill handling as attributes, for assets.
        long assetsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.assetsIndex, rowIndex);
        LinkView.nativeClear(assetsNativeLinkViewPtr);
        RealmList<VTRegionInfoImage> assetsList = ((VTRegionRealmProxyInterface) object).realmGet$assets();
        if (assetsList != null) {
            for (VTRegionInfoImage assetsItem : assetsList) {
                Long cacheItemIndexassets = cache.get(assetsItem);
                if (cacheItemIndexassets == null) {
                    cacheItemIndexassets = VTRegionInfoImageRealmProxy.insertOrUpdate(realm, assetsItem, cache);
                }
                LinkView.nativeAdd(assetsNativeLinkViewPtr, cacheItemIndexassets);
            }
        }
        LinkView.nativeClose(assetsNativeLinkViewPtr);
        // Same clear-then-refill handling as attributes, for translations.
        long translationsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.translationsIndex, rowIndex);
        LinkView.nativeClear(translationsNativeLinkViewPtr);
        RealmList<VTTranslations> translationsList = ((VTRegionRealmProxyInterface) object).realmGet$translations();
        if (translationsList != null) {
            for (VTTranslations translationsItem : translationsList) {
                Long cacheItemIndextranslations = cache.get(translationsItem);
                if (cacheItemIndextranslations == null) {
                    cacheItemIndextranslations = VTTranslationsRealmProxy.insertOrUpdate(realm, translationsItem, cache);
                }
                LinkView.nativeAdd(translationsNativeLinkViewPtr, cacheItemIndextranslations);
            }
        }
        LinkView.nativeClose(translationsNativeLinkViewPtr);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate. Objects already in the cache are skipped, and managed objects
     * of this file are cached with their own row index instead of being written.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(VTRegion.class);
        long tableNativePtr = table.getNativeTablePointer();
        VTRegionColumnInfo columnInfo = (VTRegionColumnInfo) realm.schema.getColumnInfo(VTRegion.class);
        long pkColumnIndex = table.getPrimaryKey();
        VTRegion object = null;
        while (objects.hasNext()) {
            object = (VTRegion) objects.next();
            // A repeated object in the iterator is written only the first time it appears.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((VTRegionRealmProxyInterface) object).realmGet$regionId();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, primaryKeyValue);
                    }
                }
                // Cached before links are followed, so later objects in the iterator that link
                // here reuse this row index.
                cache.put(object, rowIndex);
                VTRegionType regionTypeObj = ((VTRegionRealmProxyInterface) object).realmGet$regionType();
                if (regionTypeObj != null) {
                    Long cacheregionType = cache.get(regionTypeObj);
                    if (cacheregionType == null) {
                        cacheregionType = VTRegionTypeRealmProxy.insertOrUpdate(realm, regionTypeObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.regionTypeIndex, rowIndex, cacheregionType);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.regionTypeIndex, rowIndex);
                }
                java.util.Date realmGet$downloadedOn = ((VTRegionRealmProxyInterface) object).realmGet$downloadedOn();
                if (realmGet$downloadedOn != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.downloadedOnIndex, rowIndex, realmGet$downloadedOn.getTime());
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.downloadedOnIndex, rowIndex);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadedIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$downloaded());
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadingIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$downloading());
                Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadableIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$downloadable());

                long attributesNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.attributesIndex, rowIndex);
                LinkView.nativeClear(attributesNativeLinkViewPtr);
                RealmList<VTRegionAttributes> attributesList = ((VTRegionRealmProxyInterface) object).realmGet$attributes();
                if (attributesList != null) {
                    for (VTRegionAttributes attributesItem : attributesList) {
                        Long cacheItemIndexattributes = cache.get(attributesItem);
                        if (cacheItemIndexattributes == null) {
                            cacheItemIndexattributes = VTRegionAttributesRealmProxy.insertOrUpdate(realm, attributesItem, cache);
                        }
                        LinkView.nativeAdd(attributesNativeLinkViewPtr, cacheItemIndexattributes);
                    }
                }
                LinkView.nativeClose(attributesNativeLinkViewPtr);
                Table.nativeSetDouble(tableNativePtr, columnInfo.minLatIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$minLat());
                Table.nativeSetDouble(tableNativePtr, columnInfo.minLngIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$minLng());
                Table.nativeSetDouble(tableNativePtr, columnInfo.maxLatIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$maxLat());
                Table.nativeSetDouble(tableNativePtr, columnInfo.maxLngIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$maxLng());
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hasInfoIndex, rowIndex, ((VTRegionRealmProxyInterface) object).realmGet$hasInfo());

                long assetsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.assetsIndex, rowIndex);
                LinkView.nativeClear(assetsNativeLinkViewPtr);
                RealmList<VTRegionInfoImage> assetsList = ((VTRegionRealmProxyInterface) object).realmGet$assets();
                if (assetsList != null) {
                    for (VTRegionInfoImage assetsItem : assetsList) {
                        Long cacheItemIndexassets = cache.get(assetsItem);
                        if (cacheItemIndexassets == null) {
                            cacheItemIndexassets = VTRegionInfoImageRealmProxy.insertOrUpdate(realm, assetsItem, cache);
                        }
                        LinkView.nativeAdd(assetsNativeLinkViewPtr, cacheItemIndexassets);
                    }
                }
                LinkView.nativeClose(assetsNativeLinkViewPtr);
                long translationsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.translationsIndex, rowIndex);
                LinkView.nativeClear(translationsNativeLinkViewPtr);
                RealmList<VTTranslations> translationsList = ((VTRegionRealmProxyInterface) object).realmGet$translations();
                if (translationsList != null) {
                    for (VTTranslations translationsItem : translationsList) {
                        Long cacheItemIndextranslations = cache.get(translationsItem);
                        if (cacheItemIndextranslations == null) {
                            cacheItemIndextranslations = VTTranslationsRealmProxy.insertOrUpdate(realm, translationsItem, cache);
                        }
                        LinkView.nativeAdd(translationsNativeLinkViewPtr, cacheItemIndextranslations);
                    }
                }
                LinkView.nativeClose(translationsNativeLinkViewPtr);
            }
        }
    }

    /**
     * Builds an unmanaged VTRegion tree from a managed one, following links down to maxDepth. Null
     * input or a depth past the limit yields null. At exactly maxDepth the object is copied with
     * its lists set to null, and regionType is null too, since the recursive call starts past the
     * limit. The cache maps each managed object to its copy and the shallowest depth it was copied
     * at.
     */
    public static VTRegion createDetachedCopy(VTRegion realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        VTRegion unmanagedObject = null;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at this depth or a shallower one, so its links already reach at
                // least as far; the cached copy is returned unchanged.
                return (VTRegion) cachedObject.object;
            } else {
                // Seen before only at a deeper level, so the same copy is refilled from here with
                // a larger depth budget. With maxDepth 2, an object first met at depth 2 gets null
                // lists; met again at depth 1, its lists are rebuilt down to depth 2.
                unmanagedObject = (VTRegion) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A fresh unmanaged object is cached before its links are copied, so a cycle back to
            // it returns this copy instead of recursing forever.
            unmanagedObject = new VTRegion();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$regionId(((VTRegionRealmProxyInterface) realmObject).realmGet$regionId());

        // Deep copy of regionType
        ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$regionType(VTRegionTypeRealmProxy.createDetachedCopy(((VTRegionRealmProxyInterface) realmObject).realmGet$regionType(), currentDepth + 1, maxDepth, cache));
        ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$downloadedOn(((VTRegionRealmProxyInterface) realmObject).realmGet$downloadedOn());
        ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$downloaded(((VTRegionRealmProxyInterface) realmObject).realmGet$downloaded());
        ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$downloading(((VTRegionRealmProxyInterface) realmObject).realmGet$downloading());
        ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$downloadable(((VTRegionRealmProxyInterface) realmObject).realmGet$downloadable());

        // Deep copy of attributes
        if (currentDepth == maxDepth) {
            ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$attributes(null);
        } else {
            // The managed list is copied item by item into a new standalone RealmList, each item
            // one level deeper, keeping source order.
            RealmList<VTRegionAttributes> managedattributesList = ((VTRegionRealmProxyInterface) realmObject).realmGet$attributes();
            RealmList<VTRegionAttributes> unmanagedattributesList = new RealmList<VTRegionAttributes>();
            ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$attributes(unmanagedattributesList);
            int nextDepth = currentDepth + 1;
            int size = managedattributesList.size();
            for (int i = 0; i < size; i++) {
                VTRegionAttributes item = VTRegionAttributesRealmProxy.createDetachedCopy(managedattributesList.get(i), nextDepth, maxDepth, cache);
                unmanagedattributesList.add(item);
            }
        }
        ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$minLat(((VTRegionRealmProxyInterface) realmObject).realmGet$minLat());
        ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$minLng(((VTRegionRealmProxyInterface) realmObject).realmGet$minLng());
        ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$maxLat(((VTRegionRealmProxyInterface) realmObject).realmGet$maxLat());
        ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$maxLng(((VTRegionRealmProxyInterface) realmObject).realmGet$maxLng());
        ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$hasInfo(((VTRegionRealmProxyInterface) realmObject).realmGet$hasInfo());

        // Deep copy of assets
        if (currentDepth == maxDepth) {
            ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$assets(null);
        } else {
            // Same depth-limited item copy as attributes, for assets.
            RealmList<VTRegionInfoImage> managedassetsList = ((VTRegionRealmProxyInterface) realmObject).realmGet$assets();
            RealmList<VTRegionInfoImage> unmanagedassetsList = new RealmList<VTRegionInfoImage>();
            ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$assets(unmanagedassetsList);
            int nextDepth = currentDepth + 1;
            int size = managedassetsList.size();
            for (int i = 0; i < size; i++) {
                VTRegionInfoImage item = VTRegionInfoImageRealmProxy.createDetachedCopy(managedassetsList.get(i), nextDepth, maxDepth, cache);
                unmanagedassetsList.add(item);
            }
        }

        // Deep copy of translations
        if (currentDepth == maxDepth) {
            ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$translations(null);
        } else {
            // Same depth-limited item copy as attributes, for translations.
            RealmList<VTTranslations> managedtranslationsList = ((VTRegionRealmProxyInterface) realmObject).realmGet$translations();
            RealmList<VTTranslations> unmanagedtranslationsList = new RealmList<VTTranslations>();
            ((VTRegionRealmProxyInterface) unmanagedObject).realmSet$translations(unmanagedtranslationsList);
            int nextDepth = currentDepth + 1;
            int size = managedtranslationsList.size();
            for (int i = 0; i < size; i++) {
                VTTranslations item = VTTranslationsRealmProxy.createDetachedCopy(managedtranslationsList.get(i), nextDepth, maxDepth, cache);
                unmanagedtranslationsList.add(item);
            }
        }
        return unmanagedObject;
    }

    /**
     * Overwrites every field except regionId of the managed realmObject with newObject's values.
     * Linked objects and list items come from the cache, or else copyOrUpdate with update forced
     * to true. Each list is cleared first, so a null source list leaves it empty and a two-item
     * source list leaves exactly two links.
     */
    static VTRegion update(Realm realm, VTRegion realmObject, VTRegion newObject, Map<RealmModel, RealmObjectProxy> cache) {
        VTRegionType regionTypeObj = ((VTRegionRealmProxyInterface) newObject).realmGet$regionType();
        if (regionTypeObj != null) {
            VTRegionType cacheregionType = (VTRegionType) cache.get(regionTypeObj);
            if (cacheregionType != null) {
                ((VTRegionRealmProxyInterface) realmObject).realmSet$regionType(cacheregionType);
            } else {
                ((VTRegionRealmProxyInterface) realmObject).realmSet$regionType(VTRegionTypeRealmProxy.copyOrUpdate(realm, regionTypeObj, true, cache));
            }
        } else {
            ((VTRegionRealmProxyInterface) realmObject).realmSet$regionType(null);
        }
        ((VTRegionRealmProxyInterface) realmObject).realmSet$downloadedOn(((VTRegionRealmProxyInterface) newObject).realmGet$downloadedOn());
        ((VTRegionRealmProxyInterface) realmObject).realmSet$downloaded(((VTRegionRealmProxyInterface) newObject).realmGet$downloaded());
        ((VTRegionRealmProxyInterface) realmObject).realmSet$downloading(((VTRegionRealmProxyInterface) newObject).realmGet$downloading());
        ((VTRegionRealmProxyInterface) realmObject).realmSet$downloadable(((VTRegionRealmProxyInterface) newObject).realmGet$downloadable());
        RealmList<VTRegionAttributes> attributesList = ((VTRegionRealmProxyInterface) newObject).realmGet$attributes();
        RealmList<VTRegionAttributes> attributesRealmList = ((VTRegionRealmProxyInterface) realmObject).realmGet$attributes();
        // Clearing the managed list removes only the links, not the rows they pointed to.
        attributesRealmList.clear();
        if (attributesList != null) {
            for (int i = 0; i < attributesList.size(); i++) {
                VTRegionAttributes attributesItem = attributesList.get(i);
                VTRegionAttributes cacheattributes = (VTRegionAttributes) cache.get(attributesItem);
                if (cacheattributes != null) {
                    attributesRealmList.add(cacheattributes);
                } else {
                    // update is forced to true here, so a list item whose key already exists in
                    // this Realm is overwritten rather than copied as a new row.
                    attributesRealmList.add(VTRegionAttributesRealmProxy.copyOrUpdate(realm, attributesList.get(i), true, cache));
                }
            }
        }
        ((VTRegionRealmProxyInterface) realmObject).realmSet$minLat(((VTRegionRealmProxyInterface) newObject).realmGet$minLat());
        ((VTRegionRealmProxyInterface) realmObject).realmSet$minLng(((VTRegionRealmProxyInterface) newObject).realmGet$minLng());
        ((VTRegionRealmProxyInterface) realmObject).realmSet$maxLat(((VTRegionRealmProxyInterface) newObject).realmGet$maxLat());
        ((VTRegionRealmProxyInterface) realmObject).realmSet$maxLng(((VTRegionRealmProxyInterface) newObject).realmGet$maxLng());
        ((VTRegionRealmProxyInterface) realmObject).realmSet$hasInfo(((VTRegionRealmProxyInterface) newObject).realmGet$hasInfo());
        RealmList<VTRegionInfoImage> assetsList = ((VTRegionRealmProxyInterface) newObject).realmGet$assets();
        RealmList<VTRegionInfoImage> assetsRealmList = ((VTRegionRealmProxyInterface) realmObject).realmGet$assets();
        assetsRealmList.clear();
        if (assetsList != null) {
            for (int i = 0; i < assetsList.size(); i++) {
                VTRegionInfoImage assetsItem = assetsList.get(i);
                VTRegionInfoImage cacheassets = (VTRegionInfoImage) cache.get(assetsItem);
                if (cacheassets != null) {
                    assetsRealmList.add(cacheassets);
                } else {
                    assetsRealmList.add(VTRegionInfoImageRealmProxy.copyOrUpdate(realm, assetsList.get(i), true, cache));
                }
            }
        }
        RealmList<VTTranslations> translationsList = ((VTRegionRealmProxyInterface) newObject).realmGet$translations();
        RealmList<VTTranslations> translationsRealmList = ((VTRegionRealmProxyInterface) realmObject).realmGet$translations();
        translationsRealmList.clear();
        if (translationsList != null) {
            for (int i = 0; i < translationsList.size(); i++) {
                VTTranslations translationsItem = translationsList.get(i);
                VTTranslations cachetranslations = (VTTranslations) cache.get(translationsItem);
                if (cachetranslations != null) {
                    translationsRealmList.add(cachetranslations);
                } else {
                    translationsRealmList.add(VTTranslationsRealmProxy.copyOrUpdate(realm, translationsList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Gives a one-line dump of the stored values; an invalid object, such as a deleted one, prints
     * "Invalid object" instead of throwing from an accessor. The linked object shows only its type
     * name and each list only its size, as in {attributes:RealmList<VTRegionAttributes>[3]}.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("VTRegion = [");
        stringBuilder.append("{regionId:");
        stringBuilder.append(realmGet$regionId() != null ? realmGet$regionId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{regionType:");
        // Only presence is shown here, so printing a region does not print its VTRegionType.
        stringBuilder.append(realmGet$regionType() != null ? "VTRegionType" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadedOn:");
        stringBuilder.append(realmGet$downloadedOn() != null ? realmGet$downloadedOn() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloaded:");
        stringBuilder.append(realmGet$downloaded());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloading:");
        stringBuilder.append(realmGet$downloading());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadable:");
        stringBuilder.append(realmGet$downloadable());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attributes:");
        stringBuilder.append("RealmList<VTRegionAttributes>[").append(realmGet$attributes().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{minLat:");
        stringBuilder.append(realmGet$minLat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{minLng:");
        stringBuilder.append(realmGet$minLng());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maxLat:");
        stringBuilder.append(realmGet$maxLat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maxLng:");
        stringBuilder.append(realmGet$maxLng());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasInfo:");
        stringBuilder.append(realmGet$hasInfo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assets:");
        stringBuilder.append("RealmList<VTRegionInfoImage>[").append(realmGet$assets().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{translations:");
        stringBuilder.append("RealmList<VTTranslations>[").append(realmGet$translations().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the static methods access to this proxy's Realm and row.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm file path, table name and row index, the same three values equals compares,
     * so equal proxies hash alike. Each part is mixed in with the usual 17 and 31 multipliers, and
     * a null name counts as 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its halves: row 2^32 + 3 gives (2^32 +
        // 3) ^ 1 = 2^32 + 2, which casts to 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same proxy class, so an unmanaged VTRegion is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;
 
        VTRegionRealmProxy aVTRegion = (VTRegionRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aVTRegion.proxyState.getRealm$realm().getPath();
        // Null-safe path compare: two null paths count as equal, a single null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aVTRegion.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file, same table and same row index means the same row, even for two distinct proxy
        // objects.
        if (proxyState.getRow$realm().getIndex() != aVTRegion.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Column indices of the VTRegion table for one Realm file, resolved by name once and then
     * shared by the proxies built with this object.
     */
    static final class VTRegionColumnInfo extends ColumnInfo {
        
        public final long regionIdIndex;
        public final long regionTypeIndex;
        public final long downloadedOnIndex;
        public final long downloadedIndex;
        public final long downloadingIndex;
        public final long downloadableIndex;
        public final long attributesIndex;
        public final long minLatIndex;
        public final long minLngIndex;
        public final long maxLatIndex;
        public final long maxLngIndex;
        public final long hasInfoIndex;
        public final long assetsIndex;
        public final long translationsIndex;

        /**
         * Each index comes from getValidColumnIndex for the named field and is also recorded under
         * that name in the map.
         */
        VTRegionColumnInfo(String path, Table table) {
            // Sized for the fourteen fields stored below.
            Map<String, Long> indicesMap = new HashMap<String, Long>(14);
            this.regionIdIndex = getValidColumnIndex(path, table, "VTRegion", "regionId");
            indicesMap.put("regionId", this.regionIdIndex);
            this.regionTypeIndex = getValidColumnIndex(path, table, "VTRegion", "regionType");
            indicesMap.put("regionType", this.regionTypeIndex);
            this.downloadedOnIndex = getValidColumnIndex(path, table, "VTRegion", "downloadedOn");
            indicesMap.put("downloadedOn", this.downloadedOnIndex);
            this.downloadedIndex = getValidColumnIndex(path, table, "VTRegion", "downloaded");
            indicesMap.put("downloaded", this.downloadedIndex);
            this.downloadingIndex = getValidColumnIndex(path, table, "VTRegion", "downloading");
            indicesMap.put("downloading", this.downloadingIndex);
            this.downloadableIndex = getValidColumnIndex(path, table, "VTRegion", "downloadable");
            indicesMap.put("downloadable", this.downloadableIndex);
            this.attributesIndex = getValidColumnIndex(path, table, "VTRegion", "attributes");
            indicesMap.put("attributes", this.attributesIndex);
            this.minLatIndex = getValidColumnIndex(path, table, "VTRegion", "minLat");
            indicesMap.put("minLat", this.minLatIndex);
            this.minLngIndex = getValidColumnIndex(path, table, "VTRegion", "minLng");
            indicesMap.put("minLng", this.minLngIndex);
            this.maxLatIndex = getValidColumnIndex(path, table, "VTRegion", "maxLat");
            indicesMap.put("maxLat", this.maxLatIndex);
            this.maxLngIndex = getValidColumnIndex(path, table, "VTRegion", "maxLng");
            indicesMap.put("maxLng", this.maxLngIndex);
            this.hasInfoIndex = getValidColumnIndex(path, table, "VTRegion", "hasInfo");
            indicesMap.put("hasInfo", this.hasInfoIndex);
            this.assetsIndex = getValidColumnIndex(path, table, "VTRegion", "assets");
            indicesMap.put("assets", this.assetsIndex);
            this.translationsIndex = getValidColumnIndex(path, table, "VTRegion", "translations");
            indicesMap.put("translations", this.translationsIndex);

            // Hands the name-to-index map to the ColumnInfo base class.
            setIndicesMap(indicesMap);
        }
    }
}
