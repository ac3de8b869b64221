package com.sytavia.sedna.storage.beans;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;

/**
 * Informations about a blob
 */
public class BlobInfo implements Serializable {
	/**
	 * Must not be null: equals and hashCode dereference it directly and would throw
	 * NullPointerException.
	 */
	private final String locator;
	private final LocalDateTime creationTime;
	private final LocalDateTime accessTime;
	private final long size;

	/**
	 * Creates a new BlobInfo Object.
	 * 
	 * @param locator
	 *            locator URI of the blob
	 * @param creationTime
	 *            creation time of the blob
	 * @param accessTime
	 *            last access time of the blob
	 * @param size
	 *            size of the blob in bytes
	 */
	public BlobInfo(String locator, LocalDateTime creationTime, LocalDateTime accessTime, long size) {
		this.locator = locator;
		this.creationTime = creationTime;
		this.accessTime = accessTime;
		this.size = size;
	}

	/**
	 * Returns the locator URI of the blob
	 * 
	 * @return locator URI
	 */
	public String getLocator() {
		return this.locator;
	}

	/**
	 * Returns the size of the blob in bytes
	 * 
	 * @return blob size in bytes
	 */
	public long getSize() {
		return this.size;
	}

	/**
	 * Returns the creation time of the blob
	 * 
	 * @return creation time
	 */
	public LocalDateTime getCreationTime() {
		return this.creationTime;
	}

	/**
	 * Returns the last access time of the blob
	 * 
	 * @return last access time
	 */
	public LocalDateTime getAccessTime() {
		return this.accessTime;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		BlobInfo blobInfo = (BlobInfo) o;

		// The primitive size is compared first, so most mismatches are rejected before any object
		// comparison.
		if (this.size != blobInfo.size)
			return false;
		if (!this.locator.equals(blobInfo.locator))
			return false;
		if (!Objects.equals(this.creationTime, blobInfo.creationTime))
			return false;
		return Objects.equals(this.accessTime, blobInfo.accessTime);
	}

	@Override
	public int hashCode() {
		int result = this.locator.hashCode();
		result = 31 * result + (this.creationTime != null ? this.creationTime.hashCode() : 0);
		result = 31 * result + (this.accessTime != null ? this.accessTime.hashCode() : 0);
		// Folds the 64-bit size into 32 bits by XOR of its high and low halves. Example: size
		// 0x100000005 gives 1 ^ 0x100000005 = 0x100000004, which casts to 4.
		result = 31 * result + (int) (this.size ^ (this.size >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return "BlobInfo [locator='" + this.locator + '\'' + ", creationTime=" + this.creationTime + ", accessTime="
				+ this.accessTime + ", size=" + this.size + ']';
	}
}
