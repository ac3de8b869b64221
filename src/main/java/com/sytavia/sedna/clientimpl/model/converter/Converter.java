package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.clientimpl.beans.SessionDependentBean;
import com.sytavia.sedna.services.transfer.xf.types.DTO;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * Converter utilities.
 */
public interface Converter extends SessionDependentBean {

    /**
     * The returned array is a String[], typed as Object[].
     */
    Object[] convertIdsToArray(List<String> attributeDefinitionIDs);

    /**
     * @param objects scheme objects.
     * @param dtoType Must be explicitly stated as
     *            MyDTO.class, otherwise you don't know the type of the returned array
     * @return the DTOs
     */
    <D extends DTO> D[] convertToDTOArray(Collection< ? extends SednaObject> objects, Class<D> dtoType);

    /**
     * Converts an DTO array to a list of scheme objects
     */
    static <T extends SednaObject, D extends DTO> List<T> asList(final D[] dtos, final Function<D, T> conversion) {
        // A null array or collection yields an empty collection from the supplier, never null.
        return asList(dtos == null ? null : Arrays.asList(dtos), conversion);
    }

    /**
     * Converts an DTO list to a list of scheme objects
     */
    static <T extends SednaObject, D extends DTO> List<T> asList(final Collection<D> dtos, final Function<D, T> conversion) {
        return asCollection(dtos, conversion, Collectors.toList(), Collections::emptyList);
    }

    /**
     * Converts an DTO array to a set of scheme objects
     */
    static <T extends SednaObject, D extends DTO> Set<T> asSet(final D[] dtos, final Function<D, T> conversion) {
        return asSet(dtos == null ? null : Arrays.asList(dtos), conversion);
    }

    /**
     * Converts an DTO set to a set of scheme objects
     */
    static <T extends SednaObject, D extends DTO> Set<T> asSet(final Collection<D> dtos, final Function<D, T> conversion) {
        return asCollection(dtos, conversion, Collectors.toSet(), Collections::emptySet);
    }

    /**
     * Converts an DTO collection to a collection of scheme objects
     */
    static <T extends SednaObject, D extends DTO, R extends Collection> R asCollection(final Collection<D> dtos,
            final Function<D, T> conversion,
            final Collector<T, ?, R> collector,
            final Supplier<R> emptyCollection) {
        if (dtos != null) {
            // Collectors.toSet drops elements that are equal after conversion. Collectors.toList
            // gives no guarantee on mutability, and the empty fallbacks from Collections are
            // immutable.
            return dtos.stream().map(conversion).collect(collector);
        } else {
            return emptyCollection.get();
        }
    }

}
