package de.serac.shared.archiv.fde;

import com.sytavia.blueline.IFileFDE;
import de.serac.bluelineimpl.interfaces.IDescriptorValueTransformator;
import java.util.Date;

/**
 * File FDE of the shared archive helpers.
 */
public class FileFDE extends FDE implements IFileFDE {

	public FileFDE(String key) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public FileFDE(byte[] rawFde, IDescriptorValueTransformator advt, String key) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void fillShortFormatDescWithPossibleValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getFDEType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Date getFileDate() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public long getFileSize() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getLongFileName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getShortFormatDescription() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isFileNameChanged() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isReadOnly() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShortFormatDescriptionEmpty() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setDirectory(String dirName) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setFileDate(Date contentModificationDate) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setFileSize(long length) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setFormatDescription(String ext) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setLongFileName(String name) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setProgramType(String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setReadOnly(String text, int value) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setShortFileName(String shortFileName) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setShortFormatDescription(String ext) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
