/*
 * Translates between client model objects and the transfer DTOs exchanged with the services.
 * Decoding turns result-column, row and aggregation data into CQLSearchResultImpl trees, passing a
 * flat DTO list to Flattener.unflatten with each DTO's parent index as the link;
 * convertCQLSearchResults and convertCQLSearchSubResults run that decoding once per outer array
 * element. Encoding goes the other way for a CQL search result without subresults, turning each
 * cell into strings by its column's attribute data type, and for blob, full-text-index and
 * document data providers. Extract results are decoded too. The session passed to setSession is
 * the only field and is returned by getSession.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.base.SednaRuntimeException;
import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.base.instance.AggregationFunctionType;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.BlobDataProvider;
import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.CQLSearchResultRow;
import com.sytavia.sedna.client.model.DataProvider;
import com.sytavia.sedna.client.model.DocumentProvider;
import com.sytavia.sedna.client.model.ExtractPart;
import com.sytavia.sedna.client.model.ExtractResult;
import com.sytavia.sedna.client.model.FtIdxDataProvider;
import com.sytavia.sedna.client.model.ResultColumn;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.CQLSearchResultImpl;
import com.sytavia.sedna.clientimpl.model.CQLSearchResultRowImpl;
import com.sytavia.sedna.clientimpl.model.ExtractPartImpl;
import com.sytavia.sedna.clientimpl.model.ExtractResultImpl;
import com.sytavia.sedna.clientimpl.model.ResultColumnImpl;
import com.sytavia.sedna.kernel.datetime.DateFormat;
import com.sytavia.sedna.kernel.datetime.DateTimeFormat;
import com.sytavia.sedna.services.transfer.xf.types.BlobDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultRowColumnData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultRowData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchSubResultData;
import com.sytavia.sedna.services.transfer.xf.types.DTO;
import com.sytavia.sedna.services.transfer.xf.types.DocumentProviderData;
import com.sytavia.sedna.services.transfer.xf.types.ExtractResultData;
import com.sytavia.sedna.services.transfer.xf.types.ExtractResultPartData;
import com.sytavia.sedna.services.transfer.xf.types.FtIdxDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.ResultColumnData;

import de.sytavia.doxis4.commons.query.tree.value.ValueType;
import de.sytavia.doxis4.commons.utils.Flattener;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.apache.commons.codec.binary.Base64;

public class BaseConverter implements Converter {

    private SEDNASessionBean session;

    @Override
    public Object[] convertIdsToArray(final List<String> attributeDefinitionIDs) {

        // The list is copied into a String array sized to it, so the returned Object[] is really a
        // String[] in list order; a null list throws NullPointerException at size().
        String[] ids = new String[attributeDefinitionIDs.size()];

        ids = attributeDefinitionIDs.toArray(ids);

        return ids;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <D extends DTO> D[] convertToDTOArray(final Collection<? extends SednaObject> objects, final Class<D> dtoType) {
        // A null collection yields null, unlike decodeResultColumns, which yields an empty array
        // for null.
        if (objects == null) {
            return null;
        }
        // Array.newInstance builds an array whose runtime component type is dtoType, so the
        // unchecked cast to D[] holds at runtime and callers get a real array of that DTO class.
        final D[] r = (D[]) Array.newInstance(dtoType, objects.size());
        int n = 0;
        for (final SednaObject o : objects) {
            // Each object's DTO is stored as returned, in iteration order; a DTO that is not of
            // dtoType makes this store throw ArrayStoreException.
            r[n++] = (D) o.getDTO();
        }
        return r;
    }

    @Override
    public void setSession(final SEDNASessionBean session) {
        this.session = session;
    }

    public SEDNASessionBean getSession() {
        return session;
    }

    /**
     * Converter for resultColumns.
     * 
     * @param data
     * @return
     */
    public ResultColumn[] decodeResultColumns(final Object data) {

        // Null means no columns, so an empty array is returned and the decoding lambda below gets
        // a non-null column array.
        if (null == data) {
            return new ResultColumn[0];
        }

        // Any input other than a ResultColumnData[] fails here with ClassCastException.
        final ResultColumnData[] dto = (ResultColumnData[]) data;

        final ResultColumn[] resultColumns = new ResultColumn[dto.length];

        for (int idx = 0; idx < dto.length; ++idx) {
            resultColumns[idx] = new ResultColumnImpl(dto[idx]);
        }

        return resultColumns;
    }

    /**
     * Every row of one result shares the same decoded column array and the parent result DTO; only
     * the values come from the row DTO itself.
     */
    private CQLSearchResultRow decodeCQLSearchResultRow(final ResultColumn[] resultColumns, final CQLSearchResultData resultDto,
            final Object data) {

        final CQLSearchResultRowData dto = (CQLSearchResultRowData) data;

        return new CQLSearchResultRowImpl(resultColumns, resultDto, dto.getValues());
    }

    /**
     * Converter for CQLSearchResult.
     * 
     * @param data
     * @return
     */
    public CQLSearchResult decodeCQLSearchResult(final Object data) {

        // Builds one CQLSearchResultImpl from a DTO and the list of child results passed with it;
        // this lambda is the converter handed to Flattener.unflatten below.
        final BiFunction<CQLSearchResultData, List<CQLSearchResultImpl>, CQLSearchResultImpl> converter //
                =
                (final CQLSearchResultData dto, final List<CQLSearchResultImpl> subResults) -> {

                    final ResultColumn[] resultColumns = decodeResultColumns(dto.getResultColumns());

                    final CQLSearchResultRowData[] sourceRows = dto.getRows();

                    final CQLSearchResultRow[] rows = new CQLSearchResultRowImpl[sourceRows.length];

                    for (int i = 0; i < sourceRows.length; i++) {
                        rows[i] = this.decodeCQLSearchResultRow(resultColumns, dto, sourceRows[i]);
                    }

                    final AggregationFunctionType[] aggregationFunctionTypesSrc = dto.getAggregationFunctionTypes();

                    // Missing aggregation types give a zero-length array, so the loop is skipped
                    // and the result holds an empty array rather than null.
                    final int length = null != aggregationFunctionTypesSrc ? aggregationFunctionTypesSrc.length : 0;

                    final com.sytavia.sedna.client.model.AggregationFunctionType[] aggregationFunctionTypesDst //
                            = new com.sytavia.sedna.client.model.AggregationFunctionType[length];

                    for (int idx = 0; idx < length; ++idx) {
                        // The DTO and client enums are separate types matched by constant name: a
                        // source constant named X maps to the client constant named X, and a name
                        // the client enum lacks makes valueOf throw IllegalArgumentException.
                        aggregationFunctionTypesDst[idx] = //
                                com.sytavia.sedna.client.model.AggregationFunctionType.valueOf(aggregationFunctionTypesSrc[idx].name());
                    }

                    // A null child list leaves the subresult array null rather than empty.
                    return new CQLSearchResultImpl(
                            dto.getResultDescription(),
                            aggregationFunctionTypesDst,
                            Arrays.asList(resultColumns),
                            rows,
                            (null == subResults) ? null : subResults.<CQLSearchResult> toArray(new CQLSearchResult[0]));
                };

        // Both input shapes, a CQLSearchSubResultData wrapper or a bare CQLSearchResultData[],
        // become a flat list handed to Flattener.unflatten with getParentIdx as the parent link;
        // any other type fails the array cast below.
        if (data instanceof CQLSearchSubResultData) {
            return Flattener.unflatten(
                    Arrays.asList(((CQLSearchSubResultData) data).getSubResults()),
                    converter,
                    CQLSearchResultData::getParentIdx);
        }

        return Flattener.unflatten(
                Arrays.asList((CQLSearchResultData[]) data),
                converter,
                CQLSearchResultData::getParentIdx);
    }

    /**
     * A null outer array counts as zero elements and gives an empty array; otherwise output
     * element i is the result decoded from data[i].
     */
    public CQLSearchResult[] convertCQLSearchResults(final CQLSearchResultData[][] data) {
        return this.convertCQLSearchResultsInternal(
                null == data ? 0 : data.length,
                (final Integer idx) -> {
                    return data[idx.intValue()];
                });
    }

    public CQLSearchResult[] convertCQLSearchSubResults(final CQLSearchSubResultData[] data) {
        return this.convertCQLSearchResultsInternal(
                null == data ? 0 : data.length,
                (final Integer idx) -> {
                    // Each wrapper contributes its own flat subresult array, decoded into one
                    // result.
                    return data[idx.intValue()].getSubResults();
                });
    }

    /**
     * Shared loop for both public variants: the accessor maps an index to the flat DTO array at
     * that position, so the zero-count handling lives in one place.
     */
    private CQLSearchResult[] convertCQLSearchResultsInternal(final int elementCount, final Function<Integer, CQLSearchResultData[]> elementAccessor) {

        if (0 == elementCount) {
            return new CQLSearchResult[0];
        }

        final CQLSearchResult[] cqlSearchResults = new CQLSearchResult[elementCount];

        for (int idx = 0; idx < elementCount; ++idx) {
            cqlSearchResults[idx] = this.decodeCQLSearchResult(elementAccessor.apply(idx));
        }

        return cqlSearchResults;
    }

    /**
     * Turns client result columns back into ResultColumnData; attribute IDs and attribute data
     * type are set as the additional properties "attributeids" and "attribute_datatype".
     */
    private ResultColumnData[] convert(final List<ResultColumn> sources) {

        final ResultColumnData[] resultData = new ResultColumnData[sources.size()];

        int idx = 0;

        for (final ResultColumn source : sources) {
            final ResultColumnData d = new ResultColumnData();
            d.setName(source.getName());
            d.setAttributeId(source.getAttributeId());
            d.setAdditionalProperty("attributeids", source.getAttributeIds());
            // The column data type is mapped to ValueType by constant name, so both enums need a
            // constant of the same name.
            d.setDataType(ValueType.valueOf(source.getDataType().name()));
            final AttributeDataType attributeDataType = source.getAttributeDataType();
            // A column without an attribute data type stores a null property instead of failing.
            d.setAdditionalProperty("attribute_datatype", attributeDataType != null ? attributeDataType.name() : null);
            resultData[idx++] = d;
        }

        return resultData;

    }

    /**
     * Encodes one cell value as a string, choosing the format by both the Java type of the value
     * and the column's attribute data type.
     */
    private String encodeSingleColumnValue(final AttributeDataType valueType, final Object o) {
        if (o.getClass().isArray()) {
            // A byte[] is accepted only for BLOB columns and is sent as Base64 text; e.g. bytes
            // {1, 2, 3} become "AQID".
            if (o.getClass().getComponentType() == byte.class) {
                if (valueType != AttributeDataType.BLOB) {
                    throw new SednaRuntimeException(SharedErrorCode.ILLEGAL_ENUM_VALUE, new Object[] { valueType.name() });
                } else {
                    return new String(Base64.encodeBase64((byte[]) o));
                }
            }

            // Any other array type, such as int[] or String[], is rejected with
            // ILLEGAL_OBJECT_TYPE rather than flattened.
            throw new SednaRuntimeException(SharedErrorCode.ILLEGAL_OBJECT_TYPE, new Object[] { o.getClass().getComponentType().getName(), byte[].class });
        } else if (o instanceof Date) {
            // A Date is formatted by DateFormat in DATE columns and by DateTimeFormat in DATETIME
            // columns; a Date in any other column type throws ILLEGAL_ENUM_VALUE.
            if (valueType == AttributeDataType.DATE) {
                return DateFormat.toString((Date) o);
            } else if (valueType == AttributeDataType.DATETIME) {
                return DateTimeFormat.toString((Date) o);
            } else {
                throw new SednaRuntimeException(SharedErrorCode.ILLEGAL_ENUM_VALUE, new Object[] { valueType.name() });
            }
        } else {
            // All other values are sent in their toString form, whatever the column type.
            return o.toString();
        }

    }

    /**
     * Null and empty collections both become null, a collection becomes one string per element in
     * iteration order, and a single value becomes a one-element array; e.g. a list of two Dates in
     * a DATE column yields two formatted date strings.
     */
    private String[] encodeColumnValue(final AttributeDataType valueType, final Object sednaVal) {
        String[] values;
        if (null == sednaVal) {
            values = null;
        } else if (sednaVal instanceof Collection) {
            final int size = ((Collection< ? >) sednaVal).size();
            if (size == 0) {
                values = null;
            } else {
                values = new String[size];
                int valIdx = 0;
                for (final Object o : (Collection< ? >) sednaVal) {

                    values[valIdx++] = this.encodeSingleColumnValue(valueType, o);
                }
            }
        } else {
            values = new String[1];
            values[0] = this.encodeSingleColumnValue(valueType, sednaVal);
        }
        return values;
    }

    private CQLSearchResultRowData encodeCQLSearchResultRow(final CQLSearchResultRow source, final List<ResultColumn> resCols) {

        // Cells are matched to columns by position: cell idx is encoded with the attribute data
        // type of column idx.
        final CQLSearchResultRowColumnData[] colData = new CQLSearchResultRowColumnData[resCols.size()];

        for (int idx = 0; idx < resCols.size(); idx++) {
            colData[idx] = new CQLSearchResultRowColumnData();
            colData[idx].setValues(this.encodeColumnValue(resCols.get(idx).getAttributeDataType(), source.getCol(idx)));
        }
        return new CQLSearchResultRowData(colData);

    }

    /**
     * Encodes a result as a one-element DTO array; null gives null, and a result with non-empty
     * subresults throws, so only a root without children is encoded.
     */
    public CQLSearchResultData[] convert(final CQLSearchResult source) {

        if (null == source) {
            return null;
        }

        final CQLSearchResult[] subResults = source.getSubResults();
        if (subResults != null && subResults.length != 0) {
            // TODO: Do we currently store subresults?
            throw new RuntimeException("Subresults are not yet supported");
        }

        final CQLSearchResultData resultData = new CQLSearchResultData();
        // The parent index set here is the same value decodeCQLSearchResult reads through
        // getParentIdx.
        resultData.setParentIdx(-1); // Indicate root row
        resultData.setResultDescription(source.getResultDescription());
        resultData.setResultColumns(this.convert(source.getResultColumns()));

        // Rows are encoded against the same column list converted into resultColumns above, so
        // cell positions line up with the column DTOs.
        final CQLSearchResultRowData[] rowData = new CQLSearchResultRowData[source.getRowCount()];

        for (int idx = 0; idx < source.getRowCount(); ++idx) {
            rowData[idx] = this.encodeCQLSearchResultRow(source.getRow(idx), source.getResultColumns());
        }

        resultData.setRows(rowData);

        // Returned as an array to match the CQLSearchResultData[] shape that decodeCQLSearchResult
        // accepts.
        return new CQLSearchResultData[] { resultData };
    }

    /**
     * Converts a single extract part result. May return null for null values
     * 
     * @param data
     * @return
     * @throws UnsupportedOperationException
     *             if the record contains an url reference of and cache data record. Those types are not supported for now
     */
    private ExtractPart convertExtractResultPart(final Object data) {

        // Null parts pass through as null, so the parts array can hold null entries; a non-part
        // object throws, and a part carrying a URL is refused with UnsupportedOperationException.
        if (null == data) {
            return null;
        }

        if (!(data instanceof ExtractResultPartData)) {
            throw new RuntimeException("No converter for \"" + data.getClass().getName() + "\"");
        }

        final ExtractResultPartData extractResultPartData = (ExtractResultPartData) data;

        if (null != extractResultPartData.getUrl()) {
            throw new UnsupportedOperationException("No cache data provider supported");
        }

        return new ExtractPartImpl(extractResultPartData);
    }

    /**
     * Null or empty input gives an empty array, never null; otherwise each element is converted at
     * its own index.
     */
    private ExtractPart[] convertExtractResultParts(final Object[] data) {
        if (null == data || 0 == data.length) {
            return new ExtractPart[0];
        }

        final ExtractPart[] extracts = new ExtractPart[data.length];

        for (int idx = 0; idx < data.length; ++idx) {
            extracts[idx] = this.convertExtractResultPart(data[idx]);
        }

        return extracts;
    }

    /**
     * Converts an extract result. May return null for null values
     * 
     * @param data
     * @return
     */
    public ExtractResult convertExtractResult(final Object data) {

        // Null returns null; any object that is not ExtractResultData throws RuntimeException
        // naming its class.
        if (null == data) {
            return null;
        }

        if (!(data instanceof ExtractResultData)) {
            throw new RuntimeException("No converter for \"" + data.getClass().getName() + "\"");
        }

        final ExtractResultData extractResultData = (ExtractResultData) data;

        // The part array is never null, so the list given to ExtractResultImpl is never null
        // either; being from Arrays.asList it has fixed size.
        return new ExtractResultImpl(extractResultData.getDescription(), Arrays.asList(this.convertExtractResultParts(extractResultData.getExtracts())));
    }

    /**
     * Maps a client data provider to its DTO by testing BlobDataProvider, then FtIdxDataProvider,
     * then DocumentProvider; the first match wins, so an object implementing more than one is
     * converted by the earliest branch. Null gives null and any other provider throws.
     */
    public Object convert(final DataProvider dataProvider) {

        if (null == dataProvider) {
            return null;
        }

        if (dataProvider instanceof BlobDataProvider) {
            final BlobDataProvider blobDataProvider = (BlobDataProvider) dataProvider;

            final BlobDataProviderData o = new BlobDataProviderData();

            o.setData(blobDataProvider.getData());
            o.setExtension(blobDataProvider.getExtension());
            o.setMimeType(blobDataProvider.getMimeType());

            return o;
        }

        if (dataProvider instanceof FtIdxDataProvider) {
            final FtIdxDataProvider source = (FtIdxDataProvider) dataProvider;

            final FtIdxDataProviderData o = new FtIdxDataProviderData();

            o.setContentRepositoryId(source.getContentRepositoryId());
            o.setDocId(source.getDocId());
            o.setInstanceDate(source.getInstanceDate());
            o.setScope(source.getScope());

            return o;
        }

        if (dataProvider instanceof DocumentProvider) {
            final DocumentProvider source = (DocumentProvider) dataProvider;

            final DocumentProviderData o = new DocumentProviderData();

            o.setContentRepositoryId(source.getContentRepositoryId());
            o.setDocId(source.getDocId());
            o.setInstanceDate(source.getInstanceDate());
            o.setReference(source.getReference());
            o.setField(source.getField());

            return o;
        }

        throw new RuntimeException("Unsupported data provider: \"" + dataProvider.getClass().getName() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
    }

}
