/*
 * Keeps one validation result per id in a map and works out the overall status, the failing ids
 * and the per-id messages from that map anew on each call.
 */
package de.sytavia.doxis4.attribute.validation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class CompositeValidationResultImpl implements CompositeValidationResult {

    final Map<String, ValidationResult<?>> results = new HashMap<>(32);

    @Override
    public boolean isOK() {
        // An empty map counts as OK, because allMatch is true when there are no elements.
        return results.values().stream().allMatch(ValidationResult::isOK);
    }

    @Override
    public Set<String> getIdsOfErroneousValues() {
        return results.entrySet().stream()
                .filter(entry -> !entry.getValue().isOK())
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());
    }

    @Override
    public void accumulate(String id, ValidationResult<?> result) {
        final ValidationResult<?> intermediate_result = results.get(id);
        // Once an id holds a failing result, that result is kept. A later result replaces it only
        // while the stored one is still OK, so the first failure for an id wins.
        if (intermediate_result == null || intermediate_result.isOK()) {
            results.put(id, result);
        }
    }

    @Override
    public Map<String, String> getErrorMessage() {
        return results.entrySet().stream()
                .filter(entry -> !entry.getValue().isOK())
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getErrorMessage().toString()));
    }
}
