/*
 * Converts ML model definition digest transfer data into client model objects bound to the
 * converter's session. Strings pass through unchanged in one direction, and in the other direction
 * anything that is not a String becomes null.
 */
package com.sytavia.sedna.clientimpl.model.ml;

import com.sytavia.sedna.client.model.ml.MLModelDefinitionDigest;
import com.sytavia.sedna.clientimpl.model.MLModelDefinitionDigestImpl;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.MLConverter;
import com.sytavia.sedna.services.transfer.xf.types.ml.MLModelDefinitionDigestData;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

public class MLConverterImpl extends BaseConverter implements MLConverter {

    @Override
    public Object convertString(String string) {
        return string;
    }

    @Override
    public String convertString(Object object) {
        // Any non-String value, including null, yields null rather than its toString().
        if (object instanceof String)
            return (String) object;
        return null;
    }

    @Override
    public Set<MLModelDefinitionDigest> convertModelDefinitionDigests(MLModelDefinitionDigestData[] data) {
        // A null array throws a NullPointerException from Arrays.stream. The result is a Set, so
        // input order is lost and entries that are equal under MLModelDefinitionDigestImpl's
        // equals collapse into one.
        return Arrays.stream(data).map(this::convertModelDefinitionDigest).collect(Collectors.toSet());
    }

    @Override
    public MLModelDefinitionDigest convertModelDefinitionDigest(MLModelDefinitionDigestData data) {
        return new MLModelDefinitionDigestImpl(getSession(), data);
    }
}
