/*
 * Holds per-attribute value restrictions: each key maps to a list of alternatives that are single
 * values or ranges, where a null bound is an open end. The class combines two such maps by union
 * or intersection. The public union and intersect start from a reference copy of this map's
 * entries. For each key the other map also holds, they swap in a new list built by the private
 * list method of the same name, and keys on one side only keep their original list object. All
 * ordering of values and bounds goes through the sign of valueCompare. put, get and addAll change
 * this map in place, while union and intersect return new maps that may share lists with their
 * inputs.
 */
package com.sytavia.sedna.fulltext.base.partitioning;

import static de.sytavia.doxis4.commons.query.tree.QueryUtils.valueCompare;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Maps an attribute name to a list of alternative values, each a single value or a range. A key
 * missing from one side of intersect counts as unrestricted. A present but empty list matches
 * nothing.
 */
public class AttributeValueMap {

    /**
     * Lists made by get are LinkedList, and merged lists, including an empty intersection, are
     * ArrayList.
     */
    private final Map<String, List<AttributeValue>> valueMap = new HashMap<>();

    /**
     * Goes through get, so the first put for a key creates and stores its list. The value is
     * appended at the end of that list, and the same live list is returned.
     */
    public Collection<AttributeValue> put(String key, AttributeValue attributeValue) {
        // Appends without merging, so overlapping or equal entries can coexist until union merges
        // them.
        Collection<AttributeValue> valList = this.get(key);
        valList.add(attributeValue);
        // Because the stored list is returned rather than a copy, a caller that keeps it sees
        // later puts under this key and can change the entries directly.
        return valList;
    }

    /**
     * Never returns null. A missing key gets a new empty list stored under it, so a lookup alone
     * grows size() and turns the key from unrestricted into "matches nothing" for intersect. The
     * returned list is the live stored list.
     */
    public Collection<AttributeValue> get(String key) {
        // HashMap returns null for a key never stored. A null key is accepted too, so get(null)
        // creates and stores a list under the null key.
        List<AttributeValue> res = this.valueMap.get(key);
        if (null == res) {
            res = new LinkedList<>();
            // Storing the new list before returning it is what makes the returned collection live:
            // values added to it are seen by later get, put, union and intersect calls.
            this.valueMap.put(key, res);
        }
        return res;
    }

    /**
     * Mutates and returns this. Entries are appended unmerged, so duplicates are kept. Going
     * through get means the other map's list instances are never stored here.
     */
    public AttributeValueMap addAll(AttributeValueMap other) {
        // A key that other holds with an empty list still creates an empty list here. That turns a
        // key that was unrestricted in this map into one that matches nothing.
        for (Map.Entry<String, List<AttributeValue>> otherEntry : other.valueMap.entrySet()) {
            final Collection<AttributeValue> values = this.get(otherEntry.getKey());
            // Copies element references, not the list, so later changes to other's lists do not
            // reach this map, though the AttributeValue objects themselves are shared.
            values.addAll(otherEntry.getValue());
        }
        // Returning this allows chained calls such as a.addAll(b).addAll(c).
        return this;
    }

    /**
     * Builds a new map, but for keys present on only one side the result holds the very same list
     * instance as this or other. A later put on the result appends to that input's list.
     */
    public AttributeValueMap union(AttributeValueMap other) {
        AttributeValueMap res = new AttributeValueMap();
        // Copies list references, not list contents.
        res.valueMap.putAll(this.valueMap);
        // Keys held only by this map stay as copied above, since the loop only visits keys that
        // other holds.
        for (Map.Entry<String, List<AttributeValue>> otherEntry : other.valueMap.entrySet()) {
            // Looks in res rather than this.valueMap. Before this loop changes anything, res holds
            // exactly this map's keys, so a null here means this map lacks the key.
            List<AttributeValue> vals = res.valueMap.get(otherEntry.getKey());
            if (null == vals) {
                // other's list object is stored without copying, empty or not, so the result and
                // other now share it.
                res.valueMap.put(otherEntry.getKey(), otherEntry.getValue());
            } else {
                // Only keys present on both sides get a fresh merged list.
                res.valueMap.put(
                        otherEntry.getKey(),
                        this.union(
                                vals,
                                otherEntry.getValue()
                        )
                );
            }
        }
        // Neither input map gets new entries or replaced lists from this call. They change later
        // only if someone mutates a list the result shares with them.
        return res;
    }

    /**
     * Keys present on only one side are kept unchanged, since absence means no restriction. For
     * example, {a:[1]} intersected with {b:[2]} gives {a:[1], b:[2]}. List sharing is the same as
     * in union.
     */
    public AttributeValueMap intersect(AttributeValueMap other) {
        AttributeValueMap res = new AttributeValueMap();
        // Starts from references to this map's lists, so a key only this map holds keeps its exact
        // list object in the result.
        res.valueMap.putAll(this.valueMap);
        for (Map.Entry<String, List<AttributeValue>> otherEntry : other.valueMap.entrySet()) {
            // A null here means the key is absent from this map, which counts as no restriction,
            // so other's list is taken whole.
            List<AttributeValue> vals = res.valueMap.get(otherEntry.getKey());
            if (null == vals) {
                res.valueMap.put(otherEntry.getKey(), otherEntry.getValue());
            } else {
                // For a shared key the merged list replaces the reference, so an empty merge makes
                // the key match nothing: {a:[1]} intersected with {a:[2]} gives {a:[]}.
                res.valueMap.put(
                        otherEntry.getKey(),
                        this.intersect(
                                vals,
                                otherEntry.getValue()
                        )
                );
            }
        }
        return res;
    }

    /**
     * Returns a new list: first's entries, widened where they absorb entries of second, followed
     * by the entries of second left unabsorbed. Comparisons use only the sign of valueCompare. A
     * widened first entry is compared against the remaining second entries, not against earlier
     * first entries.
     */
    private List<AttributeValue> union(
            Collection<AttributeValue> first,
            Collection<AttributeValue> second
    ) {
        // The capacity covers the case where nothing is absorbed and every second entry is
        // appended after first's.
        List<AttributeValue> res = new ArrayList<>(first.size() + second.size());
        res.addAll(first);
        // Absorbed entries are removed from this copy so that the caller's collection stays
        // untouched.
        List<AttributeValue> secondCopy = new ArrayList<>(second);
        // A ListIterator is used so that a widened or replaced entry can be written back with set,
        // keeping its position in the result.
        ListIterator<AttributeValue> resultIterator = res.listIterator();
        while (resultIterator.hasNext()) {
            // firstValue is a local that is reassigned whenever the current entry is widened, so
            // each later comparison in the inner loop uses the widened bounds.
            AttributeValue firstValue = resultIterator.next();
            // An all range covers every value. Returning here skips appending secondCopy, whose
            // entries it already covers.
            if (firstValue.isAll()) {
                // Entries of first both before and after the all range stay in res unchanged, so
                // the returned list may hold the all range next to narrower entries.
                return res;
            }
            // The inner iterator restarts over secondCopy for each first entry, so second entries
            // absorbed by earlier first entries are no longer seen.
            ListIterator<AttributeValue> secondIterator = secondCopy.listIterator();
            while (secondIterator.hasNext()) {
                AttributeValue secondValue = secondIterator.next();
                // An all range in second collapses the whole result to the single all range.
                if (secondValue.isAll()) {
                    // res is cleared while resultIterator is still open. Returning at once means
                    // that iterator is never advanced again, and its next call would otherwise
                    // fail with ConcurrentModificationException.
                    res.clear();
                    res.add(new AttributeValueRange(null, null));
                    return res;
                }
                // Each absorbing branch below removes secondValue through secondIterator, which is
                // the only thing that keeps it out of the final append.
                if (firstValue.isRange()) {
                    if (secondValue.isRange()) {
                        if (null == firstValue.getMin()) {
                            // Both are open below, so keep the larger max: [* - 5] ∪ [* - 8] → [*
                            // - 8].
                            if (null == secondValue.getMin()) {
                                // Equal maxima leave first as it is, and only a strictly larger
                                // second max replaces it. [* - 5] with [* - 5] keeps [* - 5] and
                                // drops the duplicate.
                                if (valueCompare(
                                        firstValue.getMax(),
                                        secondValue.getMax()
                                ) < 0) {
                                    // A new range object is built instead of changing the existing
                                    // one, because the old object also sits in the caller's first
                                    // collection.
                                    firstValue = new AttributeValueRange(
                                            null,
                                            secondValue.getMax()
                                    );
                                    // set is allowed here because resultIterator has had no add or
                                    // remove since its last next call.
                                    resultIterator.set(firstValue);
                                }
                                // Removing from secondCopy keeps the absorbed entry out of the
                                // final append.
                                secondIterator.remove();
                            } else if (valueCompare(
                                    secondValue.getMin(),
                                    firstValue.getMax()
                            ) <= 0) {
                                // The second range starts at or below first's max, so they overlap
                                // or touch: [* - 5] ∪ [3 - 9] → [* - 9]. If second is also open
                                // above, the union covers everything.
                                if (null == secondValue.getMax()) {
                                    // [* - 5] with [3 - *] covers every value, so everything else
                                    // in both lists is discarded and one range with two null
                                    // bounds is returned.
                                    res.clear();
                                    res.add(new AttributeValueRange(null, null));
                                    return res;
                                } else if (valueCompare(
                                        firstValue.getMax(),
                                        secondValue.getMax()
                                ) < 0) {
                                    // first's min is null in this branch, so passing getMin keeps
                                    // the widened range open below: [* - 5] with [3 - 9] becomes
                                    // [* - 9].
                                    firstValue = new AttributeValueRange(
                                            firstValue.getMin(),
                                            secondValue.getMax()
                                    );
                                    resultIterator.set(firstValue);
                                }
                                // Removal covers both the widened case and the already covered
                                // case: [* - 9] with [3 - 5] keeps [* - 9] and drops [3 - 5]. [* -
                                // 5] with [7 - 9] reaches no branch, and [7 - 9] is appended
                                // later.
                                secondIterator.remove();
                            }
                        } else {
                            // Second is open below while first has a lower bound. They join when
                            // first's min is at or below second's max: [3 - 8] with [* - 5] gives
                            // [* - 8].
                            if (null == secondValue.getMin()) {
                                if (valueCompare(
                                        firstValue.getMin(),
                                        secondValue.getMax()
                                ) <= 0) {
                                    // [3 - *] with [* - 5] covers all values, so the result
                                    // collapses to the all range.
                                    if (null == firstValue.getMax()) {
                                        res.clear();
                                        res.add(new AttributeValueRange(null, null));
                                        return res;
                                    }
                                    // The ternary keeps the larger of the two maxima, so [3 - 4]
                                    // with [* - 9] gives [* - 9]. On equal maxima it takes
                                    // first's, which is the same value.
                                    firstValue = new AttributeValueRange(
                                            null,
                                            valueCompare(firstValue.getMax(), secondValue.getMax()) < 0
                                                    ? secondValue.getMax() : firstValue.getMax()
                                    );
                                    resultIterator.set(firstValue);
                                    // Removal sits inside the overlap test, so a disjoint pair
                                    // such as [7 - 8] with [* - 5] leaves [* - 5] for the final
                                    // append.
                                    secondIterator.remove();
                                }
                            } else if (null == firstValue.getMax()) {
                                // Both are open above, so keep the smaller min: [5 - *] ∪ [2 - *]
                                // → [2 - *].
                                if (null == secondValue.getMax()) {
                                    // Only a strictly smaller second min replaces first's. With
                                    // equal mins first is kept, and second is removed either way
                                    // because it is covered.
                                    if (valueCompare(
                                            firstValue.getMin(),
                                            secondValue.getMin()
                                    ) > 0) {
                                        firstValue = new AttributeValueRange(
                                                secondValue.getMin(),
                                                firstValue.getMax()
                                        );
                                        resultIterator.set(firstValue);
                                    }
                                    secondIterator.remove();
                                } else {
                                    // The second range reaches first's min, so lower the min: [5 -
                                    // *] ∪ [2 - 7] → [2 - *].
                                    if (valueCompare(
                                            secondValue.getMax(),
                                            firstValue.getMin()
                                    ) >= 0) {
                                        // [5 - *] with [6 - 9]: 9 >= 5 passes, but 5 > 6 fails, so
                                        // first stays [5 - *] and the covered second range is
                                        // still removed.
                                        if (valueCompare(
                                                firstValue.getMin(),
                                                secondValue.getMin()
                                        ) > 0) {
                                            firstValue = new AttributeValueRange(
                                                    secondValue.getMin(),
                                                    firstValue.getMax()
                                            );
                                            resultIterator.set(firstValue);
                                        }
                                        // A second range that ends below first's min, as [5 - *]
                                        // with [1 - 3], fails the test above and stays for the
                                        // final append.
                                        secondIterator.remove();
                                    }
                                }
                            }
                        }
                    } else {
                        // A single value inside the range, bounds inclusive, is dropped from
                        // second: [* - 5] absorbs 5.
                        if (null == firstValue.getMin()) {
                            // [* - 5] with the single 5: 5 >= 5, so the single is absorbed.
                            if (valueCompare(firstValue.getMax(), secondValue.getVal()) >= 0) {
                                secondIterator.remove();
                            }
                        } else {
                            if (null == firstValue.getMax()) {
                                // [3 - *] with the single 2: 3 <= 2 fails, so 2 remains and is
                                // appended after first's entries.
                                if (valueCompare(firstValue.getMin(), secondValue.getVal()) <= 0) {
                                    secondIterator.remove();
                                }
                            } else {
                                // Both bounds are tested inclusively: [2 - 6] absorbs 2, 4 and 6
                                // but not 7.
                                if (
                                        valueCompare(firstValue.getMin(), secondValue.getVal()
                                        ) <= 0
                                                && valueCompare(firstValue.getMax(), secondValue.getVal()) >= 0
                                ) {
                                    secondIterator.remove();
                                }
                            }
                        }
                    }
                } else {
                    // A single covered by a second range is replaced by that range: 4 with [1 - 6]
                    // → [1 - 6]. firstValue is updated so later second entries compare against the
                    // range.
                    if (secondValue.isRange()) {
                        if (null == secondValue.getMin()) {
                            // The single 3 with [* - 5]: 3 <= 5, so the single is replaced by [* -
                            // 5].
                            if (valueCompare(firstValue.getVal(), secondValue.getMax()) <= 0) {
                                // The second range object itself goes into the result, so the
                                // result shares that instance with the caller's second collection.
                                firstValue = secondValue;
                                resultIterator.set(firstValue);
                                secondIterator.remove();
                            }
                        } else {
                            if (null == secondValue.getMax()) {
                                // The single 3 with [5 - *]: 3 >= 5 fails, so both stay and [5 -
                                // *] is appended later.
                                if (valueCompare(firstValue.getVal(), secondValue.getMin()) >= 0) {
                                    firstValue = secondValue;
                                    resultIterator.set(firstValue);
                                    secondIterator.remove();
                                }
                            } else {
                                // The test is inclusive on both ends: the single 6 with [1 - 6] is
                                // replaced by [1 - 6], and 7 is not.
                                if (
                                        valueCompare(firstValue.getVal(), secondValue.getMin()
                                        ) >= 0
                                                && valueCompare(firstValue.getVal(), secondValue.getMax()) <= 0
                                ) {
                                    firstValue = secondValue;
                                    resultIterator.set(firstValue);
                                    secondIterator.remove();
                                }
                            }
                        }
                    } else {
                        // An equal single is a duplicate and is dropped.
                        if (valueCompare(firstValue.getVal(), secondValue.getVal()) == 0) {
                            // Equality means valueCompare returns zero, not equals on the objects,
                            // so two distinct single objects with equal values count as
                            // duplicates.
                            secondIterator.remove();
                        }
                    }
                }
            }
        }
        // Entries of second that nothing absorbed are appended without merging among themselves.
        res.addAll(secondCopy);
        // The result keeps first's entries in their original positions, then the remaining second
        // entries in second's order. Both input collections are only copied, never changed.
        return res;
    }

    /**
     * Intersects every entry of first with every entry of second. Each pair yields at most one
     * entry, and the results are neither merged nor deduplicated.
     */
    private List<AttributeValue> intersect(
            Collection<AttributeValue> first,
            Collection<AttributeValue> second
    ) {
        // An empty side matches nothing, so the result is a new empty list.
        if (first.size() == 0 || second.size() == 0) {
            // This check runs before any isAll test, so an empty list wins over an all entry on
            // the other side: [] with [all] gives [].
            return new ArrayList<>();
        }
        // Results are collected in first-major order: every pair for the first entry of first,
        // then every pair for the next, and so on.
        List<AttributeValue> res = new ArrayList<>();
        for (AttributeValue firstValue : first) {
            // An all entry makes the intersection equal to the other side, returned as a new list.
            if (firstValue.isAll()) {
                // Results already gathered for earlier first entries are dropped. They all lie
                // inside second's entries, so returning a copy of second loses no value.
                return new ArrayList<>(second);
            }
            for (AttributeValue secondValue : second) {
                if (secondValue.isAll()) {
                    // Same rule with the sides swapped: an all entry in second makes the result a
                    // copy of first, and earlier results are again dropped.
                    return new ArrayList<>(first);
                } else {
                    if (firstValue.isRange()) {
                        if (secondValue.isRange()) {
                            Object firstMin;
                            // A null lower bound means first is open below. The branches under it
                            // then split on which end of second is open.
                            if (null == (firstMin = firstValue.getMin())) {
                                if (null == secondValue.getMax()) {
                                    // ] x .. y ]
                                    int comp = valueCompare(
                                            firstValue.getMax(),
                                            secondValue.getMin()
                                    );
                                    // [* - a] with [b - *]: equal bounds meet in one point, so [*
                                    // - 5] with [5 - *] → 5. If a > b the result is [b - a], e.g.
                                    // [* - 5] with [3 - *] → [3 - 5]. If a < b there is nothing.
                                    if (comp == 0) {
                                        // Where the bounds meet, a single is produced rather than
                                        // a one-point range.
                                        res.add(new AttributeValueSingle(firstValue.getMax()));
                                    } else {
                                        if (comp > 0) {
                                            // The overlap runs from second's min up to first's
                                            // max.
                                            res.add(
                                                    new AttributeValueRange(
                                                            secondValue.getMin(),
                                                            firstValue.getMax()
                                                    )
                                            );
                                        }
                                    }
                                } else {
                                    // Both are open below, so keep the smaller max: [* - 5] with
                                    // [* - 8] → [* - 5].
                                    if (null == secondValue.getMin()) {
                                        // [ * x ] .. [ * y ]
                                        if (valueCompare(
                                                firstValue.getMax(),
                                                secondValue.getMax()
                                        ) < 0) {
                                            // Equal maxima fall to the else branch and take
                                            // second's max, which is the same value.
                                            res.add(
                                                    new AttributeValueRange(
                                                            null,
                                                            firstValue.getMax()
                                                    )
                                            );
                                        } else {
                                            res.add(
                                                    new AttributeValueRange(
                                                            null,
                                                            secondValue.getMax()
                                                    )
                                            );
                                        }
                                    } else {
                                        // [ * x ]
                                        int comp = valueCompare(
                                                firstValue.getMax(),
                                                secondValue.getMin()
                                        );
                                        // [* - a] with [b - c] clips a to c: [* - 7] with [3 - 5]
                                        // → [3 - 5], and [* - 4] with [3 - 5] → [3 - 4]. If a < b
                                        // there is nothing.
                                        if (0 == comp) {
                                            res.add(new AttributeValueSingle(firstValue.getMax()));
                                        } else {
                                            if (comp >
                                                    0) {
                                                // Equal maxima, as in [* - 5] with [3 - 5], take the
                                                // else branch and give [3 - 5] built from first's
                                                // max.
                                                if (valueCompare(
                                                        firstValue.getMax(),
                                                        secondValue.getMax()
                                                ) > 0
                                                ) {
                                                    // In this branch the result gets a new range object
                                                    // with second's bounds, not the second object
                                                    // itself.
                                                    res.add(
                                                            new AttributeValueRange(
                                                                    secondValue.getMin(),
                                                                    secondValue.getMax()
                                                            )
                                                    );
                                                } else {
                                                    res.add(
                                                            new AttributeValueRange(
                                                                    secondValue.getMin(),
                                                                    firstValue.getMax()
                                                            )
                                                    );
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (null == firstValue.getMax()) {
                                    // Both are open above, so keep the larger min: [2 - *] with [5
                                    // - *] → [5 - *].
                                    if (null == secondValue.getMax()) {
                                        // [ x .. x [ .. [ y .. y [
                                        if (valueCompare(
                                                firstValue.getMin(),
                                                secondValue.getMin()
                                        ) < 0) {
                                            // Equal mins go to the else branch and keep first's
                                            // min, which is the same value.
                                            res.add(
                                                    new AttributeValueRange(
                                                            secondValue.getMin(),
                                                            null
                                                    )
                                            );
                                        } else {
                                            res.add(
                                                    new AttributeValueRange(
                                                            firstValue.getMin(),
                                                            null
                                                    )
                                            );
                                        }
                                    } else {
                                        if (null == secondValue.getMin()) {
                                            // [a - *] with [* - c]: a == c gives the single a, a <
                                            // c gives [a - c], and a > c gives nothing.
                                            int comp = valueCompare(
                                                    firstValue.getMin(),
                                                    secondValue.getMax()
                                            );
                                            if (0 == comp) {
                                                // [4 - *] with [* - 4] meet only at 4, which becomes
                                                // a single.
                                                res.add(new AttributeValueSingle(firstValue.getMin()));
                                            } else {
                                                if (comp <
                                                        0) {
                                                    // [2 - *] with [* - 6] gives the new range [2 - 6].
                                                    res.add(
                                                            new AttributeValueRange(
                                                                    firstValue.getMin(),
                                                                    secondValue.getMax()
                                                            )
                                                    );
                                                }
                                            }
                                        } else {
                                            // [a - *] with [b - c] raises a to b: [4 - *] with [2
                                            // - 6] → [4 - 6], and [1 - *] with [2 - 6] → [2 - 6].
                                            int comp = valueCompare(
                                                    firstValue.getMin(),
                                                    secondValue.getMax()
                                            );
                                            // first's min is compared with second's max before the
                                            // two mins, which rules out a one-point or empty
                                            // overlap first. [6 - *] with [2 - 6] gives the single
                                            // 6, and [7 - *] with [2 - 6] gives nothing.
                                            if (0 == comp) {
                                                res.add(new AttributeValueSingle(firstValue.getMin()));
                                            } else {
                                                if (comp <
                                                        0) {
                                                    if (valueCompare(
                                                            firstValue.getMin(),
                                                            secondValue.getMin()
                                                    ) < 0
                                                    ) {
                                                        res.add(
                                                                new AttributeValueRange(
                                                                        secondValue.getMin(),
                                                                        secondValue.getMax()
                                                                )
                                                        );
                                                    } else {
                                                        res.add(
                                                                new AttributeValueRange(
                                                                        firstValue.getMin(),
                                                                        secondValue.getMax()
                                                                )
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (null == secondValue.getMax()) {
                                        // [a - d] with [b - *]: [2 - 8] with [5 - *] → [5 - 8], [6
                                        // - 8] with [5 - *] → [6 - 8], and d == b gives the single
                                        // d.
                                        int comp = valueCompare(
                                                firstValue.getMax(),
                                                secondValue.getMin()
                                        );
                                        // [2 - 5] with [5 - *] meet only at 5, which becomes a
                                        // single.
                                        if (0 == comp) {
                                            res.add(new AttributeValueSingle(firstValue.getMax()));
                                        } else {
                                            // A first range that ends below second's min, as [2 -
                                            // 4] with [5 - *], adds nothing.
                                            if (comp > 0) {
                                                if (valueCompare(
                                                        firstValue.getMin(),
                                                        secondValue.getMin()
                                                ) < 0) {
                                                    res.add(
                                                            new AttributeValueRange(
                                                                    secondValue.getMin(),
                                                                    firstValue.getMax()
                                                            )
                                                    );
                                                } else {
                                                    // first starts at or above second's min, so first's
                                                    // own bounds are copied into a new range.
                                                    res.add(
                                                            new AttributeValueRange(
                                                                    firstValue.getMin(),
                                                                    firstValue.getMax()
                                                            )
                                                    );
                                                }
                                            }
                                        }
                                    } else {
                                        if (null == secondValue.getMin()) {
                                            // [a - d] with [* - c]: [2 - 8] with [* - 5] → [2 -
                                            // 5], [2 - 4] with [* - 5] → [2 - 4], and a == c gives
                                            // the single a.
                                            int comp = valueCompare(
                                                    firstValue.getMin(),
                                                    secondValue.getMax()
                                            );
                                            // [5 - 8] with [* - 5] meet only at 5, which becomes a
                                            // single.
                                            if (0 == comp) {
                                                res.add(new AttributeValueSingle(firstValue.getMin()));
                                            } else {
                                                if (comp < 0) {
                                                    if (valueCompare(
                                                            firstValue.getMax(),
                                                            secondValue.getMax()
                                                    ) < 0) {
                                                        // Equal maxima go to the else branch, whose bounds
                                                        // are then the same as first's.
                                                        res.add(
                                                                new AttributeValueRange(
                                                                        firstValue.getMin(),
                                                                        firstValue.getMax()
                                                                )
                                                        );
                                                    } else {
                                                        res.add(
                                                                new AttributeValueRange(
                                                                        firstValue.getMin(),
                                                                        secondValue.getMax()
                                                                )
                                                        );
                                                    }
                                                }
                                            }
                                        } else {
                                            // firstMinHigher selects the larger of the two mins.
                                            // On a tie it is false and second's min, the same
                                            // value, is used.
                                            boolean firstMinHigher = valueCompare(
                                                    firstValue.getMin(),
                                                    secondValue.getMin()
                                            ) > 0;
                                            // comp compares the smaller max with the larger min.
                                            // [2 - 6] with [4 - 9] compares 6 with 4 and gives [4
                                            // - 6]. [1 - 4] with [4 - 7] gives 0 and the single 4.
                                            // [1 - 3] with [5 - 7] gives a negative value and
                                            // nothing.
                                            int comp = valueCompare(
                                                    valueCompare(firstValue.getMax(), secondValue.getMax()) > 0
                                                            ? secondValue.getMax() : firstValue.getMax(),
                                                    firstMinHigher ? firstValue.getMin() : secondValue.getMin()
                                            );
                                            if (0 == comp) {
                                                res.add(new AttributeValueSingle(firstMinHigher ? firstValue.getMin() : secondValue.getMin()));
                                            } else {
                                                if (comp > 0) {
                                                    // The upper bound is the smaller max, found by a
                                                    // fresh comparison: [3 - 9] with [1 - 5] gives [3 -
                                                    // 5].
                                                    if (valueCompare(
                                                            firstValue.getMax(),
                                                            secondValue.getMax()
                                                    ) > 0
                                                    ) {
                                                        res.add(
                                                                new AttributeValueRange(
                                                                        firstMinHigher ? firstValue.getMin() : secondValue.getMin(),
                                                                        secondValue.getMax()
                                                                )
                                                        );
                                                    } else {
                                                        res.add(
                                                                new AttributeValueRange(
                                                                        firstMinHigher ? firstValue.getMin() : secondValue.getMin(),
                                                                        firstValue.getMax()
                                                                )
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // A single is kept when it lies inside the range, bounds inclusive.
                            if (null == firstValue.getMin()) {
                                // [* - 5] with the single 5: 5 >= 5, so 5 is kept.
                                if (valueCompare(firstValue.getMax(), secondValue.getVal()) >= 0) {
                                    // The second single object itself is added, so the result
                                    // shares it with the caller's collection.
                                    res.add(secondValue);
                                }
                            } else {
                                if (null == firstValue.getMax()) {
                                    if (valueCompare(firstValue.getMin(), secondValue.getVal()) <= 0) {
                                        res.add(secondValue);
                                    }
                                } else {
                                    // [2 - 6] with the single 7 fails the upper test, so this pair
                                    // adds nothing.
                                    if (
                                            valueCompare(firstValue.getMin(), secondValue.getVal()
                                            ) <= 0
                                                    && valueCompare(firstValue.getMax(), secondValue.getVal()) >= 0
                                    ) {
                                        res.add(secondValue);
                                    }
                                }
                            }
                        }
                    } else {
                        // The same inclusive containment test, with the roles of first and second
                        // swapped.
                        if (secondValue.isRange()) {
                            if (null == secondValue.getMin()) {
                                if (valueCompare(firstValue.getVal(), secondValue.getMax()) <= 0) {
                                    // The first single object is added, not a copy.
                                    res.add(firstValue);
                                }
                            } else {
                                if (null == secondValue.getMax()) {
                                    if (valueCompare(firstValue.getVal(), secondValue.getMin()) >=
                                            0) {
                                        res.add(firstValue);
                                    }
                                } else {
                                    if (
                                            valueCompare(firstValue.getVal(), secondValue.getMin()
                                            ) >= 0
                                                    && valueCompare(firstValue.getVal(), secondValue.getMax()) <= 0
                                    ) {
                                        res.add(firstValue);
                                    }
                                }
                            }
                        } else {
                            // Equal singles are kept once per matching pair.
                            if (valueCompare(firstValue.getVal(), secondValue.getVal()) == 0) {
                                // first [2, 2] with second [2] gives [2, 2], and first [2] with
                                // second [2, 2] also gives [2, 2].
                                res.add(firstValue);
                            }
                        }
                    }
                }
            }
        }
        // The returned list is always new. Range results built above are new objects, but kept
        // singles and the early-return copies hold the input objects themselves.
        return res;
    }

    /**
     * Counts keys, including those holding an empty list that was created by get.
     */
    public int size() {
        // Keys whose list holds an all range also count, so size alone does not tell how many
        // attributes are actually narrowed.
        return this.valueMap.size();
    }
}
