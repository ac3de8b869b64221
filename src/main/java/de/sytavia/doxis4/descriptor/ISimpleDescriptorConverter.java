package de.sytavia.doxis4.descriptor;

import de.sytavia.doxis4.descriptor.exception.ConvertException;
import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;
import de.sytavia.doxis4.descriptor.util.AttributeDataType;
import de.sytavia.doxis4.descriptor.util.AttributeValueType;

/**
 * The two convertToLocal overloads differ only in the value type. A String argument binds to the
 * String overload at compile time; cast it to Object to reach the general one, which serves RAW
 * and BINARY data.
 */
public interface ISimpleDescriptorConverter {

    /**
     * Función especial para atributos simples, como propiedades booleanas, cadenas, etc.
     * Parámetro especial para las etiquetas de atributos, véase UserDescriptorParameter.
     * No usar esta función directamente.<br><br>
     * <code>
     * String value;
     * </code>
     * <br>
     * String result = converter.convertToLocal(attribute, AttributeDataType.STRING,
     * AttributeValueType.SCALAR);<br>
     * <br>
     * Ejemplo: <br>
     * de.sytavia.doxis4.agentapi.common.SystemInformation <br>
     *
     * @param value
     * @param dataType
     * @param attributeType
     */
    public String convertToLocal(String value, AttributeDataType dataType, AttributeValueType attributeType) throws
            ConvertException, DescriptorNotDefinedException;

    /**
     * Función especial para convertir valores binarios<br>
     * Esta función solo está prevista para AttributeDataType.RAW o AttributeDataType.BINARY. <br>
     * Actualmente no es posible acceder a un parámetro de usuario desde Cockpit como valor binario. <br>
     * Para los valores binarios, esta función se puede modificar para mostrar los valores de manera diferente. <br>
     * No use esta función directamente.<br><br>
     * <code>
     * byte[] binarydata;
     * </code>
     * <br>
     * String result = converter.convertToLocal(binarydata, AttributeDataType.RAW, AttributeValueType.SCALAR);
     * <code>
     *
     * @param value
     * @param dataType
     * @param attributeType
     */
    public String convertToLocal(Object value, AttributeDataType dataType, AttributeValueType attributeType) throws
            ConvertException, DescriptorNotDefinedException;

}
