package de.serac.bluelineimpl.config;

import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.openapi.IQueryActionListener;
import com.sytavia.blueline.openapi.IQueryListener;
import de.serac.shared.properties.ItaProperties;

/**
 * BL config of the Blueline implementation.
 */
public class BLConfig {

	public static BLConfig.Archiv getArchiv(String serverKey) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static ConfigurationBundle getConfigurationBundle(String serverKey) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static BLConfig.Global getGlobal(String serverKey) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static BLConfig.ImagingService getImagingService(String serverKey) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static BLConfig.MetaData getMetaData(String serverKey) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static BLConfig.OpenApi getOpenApi(String serverKey) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static BLConfig.Scripting getScripting(String serverKey) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static BLConfig.Signature getSignature(String serverKey) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static String init(ItaProperties props) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	/**
	 * Settings of the [Archiv] section of the Blueline configuration.
	 */
	public static class Archiv {

		public int getCheckMimeTypeBeforeCommit() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public String getClientVersionIdentifier() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public int getDefaultHitLimit() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public int getFileLimit() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public int getMaxSizeDocIDQuery() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public long getMetaDataRefreshWaitInterval() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public int getOperatorFix() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public int getOverwriteQueryEnd() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public String getQueryHints() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isAllowFileFDEOnCSB() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isAllowNonFileFDEOnCSB() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isAllowOverlaysInOpenStruct() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isAutomaticRoleSelectionAtLogin() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isAvoidDirtyCheckInCommit() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isAvoidDocIDCheck() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isCheckDocumentBeforeCommit() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isCheckDoubleStringMatrix() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isCheckRatingItemValue() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isFileFDESfdFix() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isSQLValueEscaping() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isUseDocumentDateWithoutTimestamp() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isUseHitLimitForStaticNodes() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public boolean isUseSingleInstanceInformationObjectCacheAtLogin() {
			throw new UnsupportedOperationException("not implemented yet");
		}
	}

	/**
	 * Settings of the [Global] section of the Blueline configuration.
	 */
	public static class Global {

		public int getTaskSchedule() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public String getTmpDir() {
			throw new UnsupportedOperationException("not implemented yet");
		}
	}

	/**
	 * Settings of the [MetaData] section of the Blueline configuration.
	 */
	public static class MetaData {

		public boolean isUserCacheDisabled() {
			throw new UnsupportedOperationException("not implemented yet");
		}
	}

	/**
	 * Settings of the [OpenApi] section of the Blueline configuration.
	 */
	public static class OpenApi {

		public Object[] getArchiveListener() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public Object[] getDidQueryListener() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public Object[] getDocPartListener() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public Object[] getInitListener() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public Object[] getKeyChangeListener() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public Object[] getLoginListener() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public IQueryActionListener getQueryActionListener() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public IQueryListener[] getQueryListener() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public Object[] getRawDataListener() {
			throw new UnsupportedOperationException("not implemented yet");
		}

		public void setDocumentServerReferenzes(IDocumentServer documentServer) {
			throw new UnsupportedOperationException("not implemented yet");
		}
	}

	/**
	 * Settings of the [Signature] section of the Blueline configuration.
	 */
	public static class Signature {

		public Object getSignatureManager() {
			throw new UnsupportedOperationException("not implemented yet");
		}
	}

	/**
	 * Settings of the [Scripting] section of the Blueline configuration.
	 */
	public static class Scripting {

		public String getDescriptorName(String text) {
			throw new UnsupportedOperationException("not implemented yet");
		}
	}

	/**
	 * Settings of the [ImagingService] section of the Blueline configuration.
	 */
	public static class ImagingService {

		public boolean isUnloadInDocumentPartFinalizer() {
			throw new UnsupportedOperationException("not implemented yet");
		}
	}
}
