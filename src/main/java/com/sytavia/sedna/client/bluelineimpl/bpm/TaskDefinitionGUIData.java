package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.bpm.ITask;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.workflow.BuildtimeTask;

import de.serac.bluelineimpl.interfaces.IInternalTaskDefinitionGUIData;
import de.sst.tools.BluelineUtils;

import java.io.IOException;

import javax.annotation.concurrent.NotThreadSafe;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Container for the GUI data of a process task / buildtime task
 */
@NotThreadSafe
public class TaskDefinitionGUIData extends AbstractGUIData implements IInternalTaskDefinitionGUIData {

    /**
     * Default task size: 7500/4 = 1875 wide and 5000/4 = 1250 high.
     */
    public static final int TASK_UI_WIDTH = 7500/4;
    public static final int TASK_UI_HEIGHT = 5000/4;

    private static final Log LOG = LogFactory.getLog(TaskDefinitionGUIData.class);

    /** the runtime task; null for buildtime tasks */
    private ITask task = null;

    private double bottom = 0;
    private double right = 0;
    private double top = 0;
    private double left = 0;
    
    private boolean hasGuiData =false; 

    // Set when the position was calculated instead of parsed from the XML
    private boolean calculated = false;

    /**
     * Constructor (buildtime)
     * @param buildtimeTask task whose GUI data is parsed
     */
    public TaskDefinitionGUIData(BuildtimeTask buildtimeTask) {
    	// No runtime task is kept for buildtime tasks, so task stays null.
    	parseGuiData(buildtimeTask.getGuiData());
    }

    /**
     * Constructor (runtime)
     * @param task task whose GUI data is parsed
     * @param modifiable whether the position may be changed
     */
    public TaskDefinitionGUIData(ITask task, boolean modifiable) {
        this.task = task;
        // The task must be the implementation Task, because its server object holds the GUI data
        // XML.
        parseGuiData(((Task)task).getSednaObject().getGuiData());
        this.modifiable = modifiable;
    }

    @Override
    public double getBottom() {
        return bottom;
    }

    public void setBottom(double bottom) {
        checkModifiable();
        this.bottom = bottom;
        modified();
    }

    public double getLeft() {
        return left;
    }

    public void setLeft(double left) {
        checkModifiable();
        this.left = left;
        modified();
    }

    @Override
    public double getRight() {
        return right;
    }

    public void setRight(double right) {
        checkModifiable();
        this.right = right;
        modified();
    }

    public double getTop() {
        return top;    
    }

    public void setTop(double top) {
        checkModifiable();
        this.top = top;
        modified();
    }

    public boolean isCalculated() {
        return calculated;
    }

    /**
     * Writes only after a setter marked the data dirty. The XML is rebuilt from the current dpi
     * and position, and the flag is cleared afterwards.
     */
    public void prepareCommit() {
        if (!dirty) {
            return;
        }

        String newXml = buildXml();
        if (LOG.isDebugEnabled()) {
            LOG.debug("Set new XML for GUIData of ITaskDefinition: " + newXml);
        }
        ((Task)task).getSednaObject().setGuiData(newXml);
        dirty = false;
    }

    /**
     * Stores a computed position without checkModifiable or marking the data dirty. prepareCommit
     * writes it back only if a setter runs later.
     */
    public void setCalculatedGuiData(int dpi, int left, int right, int top, int bottom) {
        this.dpi = dpi;
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        calculated = true;
        if (LOG.isDebugEnabled()) {
            LOG.debug("setGUIData for " + (task != null ? task.getName() : "unknown") + " (" + left + ", " + top + ") (" + right + ", " + bottom + ")");
        }
    }


    @Override
    protected void modified() {
        dirty = true;
    }

    
    /**
     * Builds and returns the GUI data XML from dpi and position
     */
    private String buildXml() {
        // Build GUI data XML
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + 
                "<shape type=\"rect\" dpi=\"" + getDpi() + "\"><pos bottom=\"" + getBottom() + "\" right=\"" + getRight()
                + "\" top=\"" + getTop() + "\" left=\"" + getLeft() + "\"/></shape>";
    }

    /**
     * Reads dpi and position from the GUI data XML, if there is any
     */
    private void parseGuiData(final String guiXml) {
        try {
            // A null XML leaves dpi and position unchanged and hasGuiData false.
            if (guiXml != null) {
                final Document document = BluelineUtils.parseXML(guiXml);

                final Element rootNode = document.getDocumentElement();
                final String dpiValue = BluelineUtils.getAttribute(rootNode, "dpi");
                if (dpiValue != null) {
                    // A non-numeric dpi throws NumberFormatException, which is not wrapped.
                    dpi = Integer.parseInt(dpiValue);
                }
    
                final Element dataPos = BluelineUtils.getChild(rootNode, "pos");
                if (dataPos != null) {
    
                    String value =  BluelineUtils.getAttribute(dataPos, "bottom");
                    bottom = parseStringToDouble(value);
    
                    value =  BluelineUtils.getAttribute(dataPos, "right");
                    right = parseStringToDouble(value);
    
                    value =  BluelineUtils.getAttribute(dataPos, "top");
                    top = parseStringToDouble(value);
    
                    value =  BluelineUtils.getAttribute(dataPos, "left");
                    left = parseStringToDouble(value);
                }
                // This is set even when there is no pos element, in which case the position stays
                // at zero.
                hasGuiData = true;
            } 
        } catch (IOException | ParserConfigurationException | SAXException e) {
            // XML and parser failures are rethrown as an unchecked exception.
            throw new SEDNABlueLineException(e);
        }
    }

    /**
     * Parses a string to a double regardless of the locale. The string 
     * may contain a comma instead of a dot in any locale.
     * 
     * @throws NumberFormatException
     */
    private double parseStringToDouble(String value) {
        double result = 0;
        if(value != null) {
            // Only a single comma counts as a decimal separator. "12,5" becomes 12.5, while
            // "1,234,5" is passed on unchanged and fails to parse.
            if (value.contains(",") && (value.indexOf(',') == value.lastIndexOf(','))) {
                value = value.replace(",", ".");
            }
            result = Double.parseDouble(value);            
        }
        return result;
    }

    public boolean hasGuiData() {
        return hasGuiData;
    }
}
