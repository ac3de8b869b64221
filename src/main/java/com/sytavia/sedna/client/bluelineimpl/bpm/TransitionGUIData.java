/*
 * Holds the drawing layout of one transition: the task edge and 0 to 100 anchor position at each
 * end, a dpi value and the intermediate points. It reads this layout from the owning transition's
 * SEDNA GUI data XML when constructed. If that XML is empty, it instead flags that the layout must
 * be calculated, and setCalculatedData later fills the anchors in. Public setters check
 * modifiability, mark this object dirty and the transition MODIFIED. prepareCommit writes the
 * rebuilt XML back to the SEDNA object only while dirty.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.bpm.IDependency;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.State;
import com.sytavia.blueline.bpm.TaskEdge;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import de.serac.bluelineimpl.interfaces.IInternalTransitionGUIData;
import de.sst.tools.BluelineUtils;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

@NotThreadSafe
public class TransitionGUIData extends AbstractGUIData implements IInternalTransitionGUIData{
	private static final Log	LOG	= LogFactory.getLog(TransitionGUIData.class);
	private TransitionBase transitionBase = null;
	private TaskEdge anchorEndEdge = null;
	private int anchorEndPosition = 0;
	private TaskEdge anchorStartEdge = null;
	private int anchorStartPosition = 0;
	private List<Point2D.Double> points = null;
	private boolean calculationNeccesary = false;

	public TransitionGUIData(TransitionBase transitionBase) {
		if(transitionBase == null){
			throw new SEDNABlueLineException("transition == null");
		} 

		this.transitionBase = transitionBase;

		parseGuiDataXml(this.transitionBase.getSednaObject().getGuiData());

		// The inherited modifiable flag is forced on only for transitions whose source task
		// definition is ad hoc; otherwise it keeps whatever value the base class gives it.
		if(transitionBase.getSourceTaskDefinition().isAdhoc()){
			modifiable = true;
		}

	}

	/**
	 * Accepts the full enum name or its first letter, ignoring case, so "Top", "TOP" and "t" all
	 * give TOP; any other text, including null, throws.
	 */
	private static TaskEdge parse(final String s) {
		if (TaskEdge.LEFT.name().equalsIgnoreCase(s) || "l".equalsIgnoreCase(s)) {
			return TaskEdge.LEFT;
		} else if (TaskEdge.TOP.name().equalsIgnoreCase(s) || "t".equalsIgnoreCase(s)) {
			return TaskEdge.TOP;
		} else if (TaskEdge.RIGHT.name().equalsIgnoreCase(s) || "r".equalsIgnoreCase(s)) {
			return TaskEdge.RIGHT;
		} else if (TaskEdge.BOTTOM.name().equalsIgnoreCase(s) || "b".equalsIgnoreCase(s)) {
			return TaskEdge.BOTTOM;
		} else {
			throw new SEDNABlueLineException("Parsing error: " + s);
		}
	}

	/**
	 * A null edge is written as an empty edge attribute, and null points produce no pt elements.
	 * Example: start LEFT at 30 and end RIGHT at 70 give <start edge="l" anchor="30" /> and <end
	 * edge="r" anchor="70" />.
	 */
	public String buildXml() {
		final StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<line type=\"arrow\" dpi=\"" + getDpi() + "\">");
		xml.append("<start edge=\"" + getStringForEdge(getAnchorStartEdge()) + "\" anchor=\"" + getAnchorStartPosition() + "\" />");
		xml.append("<end edge=\"" + getStringForEdge(getAnchorEndEdge()) + "\" anchor=\"" + getAnchorEndPosition() + "\" />");
		
		List<Point2D.Double> points = getPoints();
		if(points != null) {
			for (Point2D.Double point : points) {
				xml.append("<pt " +
						"y=\"" + point.getY() + "\" " + 
						"x=\"" + point.getX() + "\" />");
			}
		}
		
		xml.append("</line>");
		return xml.toString();
	}

	public TaskEdge getAnchorEndEdge() {
		return anchorEndEdge;
	}

	public void setAnchorEndEdge(TaskEdge anchorEndEdge) {
		checkModifiable();

		this.anchorEndEdge = anchorEndEdge;
		modified();
	}

	public int getAnchorEndPosition() {
		return anchorEndPosition;
	}

	/**
	 * Modifiability is checked before the range, which includes both 0 and 100, so 101 or -1
	 * throws and leaves the field unchanged.
	 */
	public void setAnchorEndPosition(int anchorEndPosition) {
		checkModifiable();
		if(anchorEndPosition < 0 || anchorEndPosition > 100){
			throw new SEDNABlueLineException("Value for AnchorEndPosition must be between 0 and 100");
		}

		this.anchorEndPosition = anchorEndPosition;
		modified();	
	}

	public TaskEdge getAnchorStartEdge() {
		return anchorStartEdge;
	}

	public void setAnchorStartEdge(TaskEdge anchorStartEdge) {
		checkModifiable();

		this.anchorStartEdge = anchorStartEdge;
		modified();
	}

	public int getAnchorStartPosition() {
		return anchorStartPosition;
	}

	public void setAnchorStartPosition(int anchorStartPosition) {
		checkModifiable();

		if(anchorStartPosition < 0 || anchorStartPosition > 100){
			throw new SEDNABlueLineException("Value for AnchorStartPosition must be between 0 and 100");
		}

		this.anchorStartPosition = anchorStartPosition;
		modified();	
	}

	public List<Point2D.Double> getPoints() {
		return points;
	}

	
	/**
	 * Stores the given list itself, so later changes to that list by the caller show up in
	 * buildXml without marking this object dirty.
	 */
	public void setPoints(List<Point2D.Double> points) {
		checkModifiable();

		this.points = points;
		modified();
	}

	/**
	 * Does nothing while clean, so repeated commits without a change never rewrite the SEDNA XML;
	 * after writing, it clears dirty.
	 */
	public void prepareCommit() {
		if(!dirty){
			return;
		} else {
			if(transitionBase == null){
				throw new SEDNABlueLineException("Unable to commit TransitionGUIData: Transition object equals null");
			}

			String newXml = buildXml();
			LOG.debug("Set new XML for GUIData of transition: " + newXml);

			transitionBase.getSednaObject().setGuiData(newXml);
			dirty = false;
		}
	}

	/**
	 * Unlike TransitionBase.modified, this sets only the transition's state and not its own dirty
	 * flag, so the two dirty flags are tracked separately.
	 */
	@Override
	protected void modified() {
		dirty = true;
		transitionBase.setState(State.MODIFIED);

		maintainParentAdhocSubTaskDefinitionsDirty();
	}

	/**
	 * Same parent-flagging logic as in TransitionBase, applied only when the owning transition is
	 * a dependency.
	 */
	void maintainParentAdhocSubTaskDefinitionsDirty() {
		if(transitionBase instanceof IDependency){
			final ITask sourceTask = transitionBase.getSourceTaskDefinition().getAdhocTask();

			if (sourceTask != null) {
				final ITask parentTask = sourceTask.getLoadedParentTask();

				if (parentTask != null)
					((Task)parentTask).setAdhocSubTaskDefinitionsDirty(true);
			}
		} else {
			//sind nur für die dependencies notwendig
			LOG.trace("maintainParentAdhocSubTaskDefinitionsDirty(): doing nothing, because is no gui data for dependency");
		}
	}


	/**
	 * Produces the one-letter codes that parse also accepts; a null edge becomes an empty string.
	 */
	private String getStringForEdge(TaskEdge t){
		if(t != null){
			switch(t){
			case BOTTOM:
				return "b";
			case LEFT:
				return "l";
			case RIGHT:
				return "r";
			case TOP:
				return "t";
			default:
				break;

			}
		} else {
			return "";
		}

		return null;
	}

	public boolean isCalculationNeccessary() {
		return calculationNeccesary;
	}

	public void setCalculationNeccessary(boolean calulationNeccessary) {
		this.calculationNeccesary = calulationNeccessary;		
	}


	/**
	 * Assigns fields directly, so it bypasses checkModifiable, the 0 to 100 range checks and
	 * modified(); the result stays uncommitted until some other change makes the object dirty. It
	 * also clears the calculation flag and sets dpi to 1200.
	 */
	public void setCalculatedData(int startPosition, int endPosition,
			TaskEdge startEdge, TaskEdge endEdge) {

		this.anchorEndEdge = endEdge;
		this.anchorEndPosition = endPosition;
		this.anchorStartEdge = startEdge;
		this.anchorStartPosition = startPosition;

		this.calculationNeccesary = false;
		this.dpi = 1200;
	}

	/**
	 * Attributes missing from the XML leave their fields at the defaults (null edges, 0
	 * positions), and pt elements lacking x or y are skipped. XML, IO and parser setup errors are
	 * wrapped in SEDNABlueLineException, while bad numbers surface as NumberFormatException.
	 */
	private void parseGuiDataXml(String xml){
		if(xml != null && !xml.isEmpty()){
			try {
				Document document = BluelineUtils.parseXML(xml);
				Element rootNode = document.getDocumentElement();

				if (rootNode != null) {

					String temp = BluelineUtils.getAttribute(rootNode, "dpi");
					if (temp != null)
						dpi = Integer.parseInt(temp);

					Element child = BluelineUtils.getChild(rootNode, "start");
					if (child != null) {
						temp = BluelineUtils.getAttribute(child, "edge");
						if (temp != null) {
							anchorStartEdge = parse(temp);
						}
						temp = BluelineUtils.getAttribute(child, "anchor");
						if (temp != null) {
							anchorStartPosition = Integer.parseInt(temp);
						}
					}

					child = BluelineUtils.getChild(rootNode, "end");
					if (child != null) {
						temp = BluelineUtils.getAttribute(child, "edge");
						if (temp != null) {
							anchorEndEdge = parse(temp);
						}
						temp = BluelineUtils.getAttribute(child, "anchor");
						if (temp != null) {
							anchorEndPosition = Integer.parseInt(temp);
						}

					}

					// A fresh list replaces points whenever a root element exists, even with no pt
					// children, so points is null only when no XML was given.
					List<Point2D.Double> points = new ArrayList<Point2D.Double>();

					List<Element> children = BluelineUtils.getChildren(rootNode, "pt");
					for (Element pointNode : children) {
						String xs = BluelineUtils.getAttribute(pointNode, "x");
						String ys = BluelineUtils.getAttribute(pointNode, "y");

						if (xs != null && ys != null) {
							double x = Double.parseDouble(xs);
							double y = Double.parseDouble(ys);
							points.add(new Point2D.Double(x, y));
						}
					}

					this.points = points;
				}
			} catch (IOException | ParserConfigurationException | SAXException e) {
				throw new SEDNABlueLineException(e);
			}
		} else {
			calculationNeccesary = true;
		}
	}
}
