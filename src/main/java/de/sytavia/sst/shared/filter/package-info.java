/**
 * Package-wide XML binding settings: elements are namespace-qualified and attributes unqualified,
 * the namespace gets a fixed prefix, and binding goes through getter/setter properties in
 * undefined order.
 */
@XmlSchema(elementFormDefault = XmlNsForm.QUALIFIED, attributeFormDefault = XmlNsForm.UNQUALIFIED, namespace = "http://www.vendor.example/javacommon", xmlns = @XmlNs(namespaceURI = "http://www.vendor.example/javacommon", prefix = "javasercommon"))
@XmlAccessorOrder(XmlAccessOrder.UNDEFINED)
@XmlAccessorType(XmlAccessType.PROPERTY)
package de.sytavia.sst.shared.filter;

import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorOrder;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
