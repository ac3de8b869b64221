package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.systemevent.DistributionChannelType;

/**
 * File distribution channel: the file events are written to, with its header and footer. Its type
 * is always FILE, fixed by the constructor.
 */
public class SysEvtFileDistributionChannelData extends SysEvtDistributionChannelData {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private String fileHeader;
	private String fileFooter;

	public SysEvtFileDistributionChannelData() {
		super(DistributionChannelType.FILE);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	public String getFileHeader() {
		return fileHeader;
	}

	public void setFileHeader(final String fileHeader) {
		this.fileHeader = fileHeader;
	}

	public String getFileFooter() {
		return fileFooter;
	}

	public void setFileFooter(final String fileFooter) {
		this.fileFooter = fileFooter;
	}
}
