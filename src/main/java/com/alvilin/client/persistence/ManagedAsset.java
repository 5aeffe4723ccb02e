package com.alvilin.client.persistence;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.autogen.ManagedAssetAutoGen;
import com.alvilin.client.persistence.common.ValidationError;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Represents a Managed Asset.
 * </p>
 * 
 */
public class ManagedAsset extends ManagedAssetAutoGen {
	public static final String WEB_ASSET_CODE = "W";
	public static final String LIB_ASSET_CODE = "L";
	public static final String JAR_ASSET_CODE = "J";
	public static final String DESIGN_ASSET_CODE = "D";
	public static final String JAVASCRIPT_ASSET_CODE = "S";

	public static final String DEFAULT_CHAR_ENCODING = "UTF-8";

	/** A set of acceptable assetType values */
	public enum AssetType {
		/**
		 * LIB, JAR and JAVASCRIPT share the display name "Server File", so getName() cannot tell
		 * them apart; use the type codes for that.
		 */
		WEB("Web File"), LIB("Server File"), JAR("Server File"), JAVASCRIPT("Server File"), DESIGN("Design File");
		private String name;

		private AssetType(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}
	}

	/** Mapping of Strings to AssetType enum values */
	protected static final Map<String, AssetType> assetCodeMap = new HashMap<String, AssetType>();
	static {
		// This map and assetTypeMap must stay exact inverses. A new AssetType constant needs an
		// entry in both.
		assetCodeMap.put(WEB_ASSET_CODE, AssetType.WEB);
		assetCodeMap.put(LIB_ASSET_CODE, AssetType.LIB);
		assetCodeMap.put(JAR_ASSET_CODE, AssetType.JAR);
		assetCodeMap.put(JAVASCRIPT_ASSET_CODE, AssetType.JAVASCRIPT);
		assetCodeMap.put(DESIGN_ASSET_CODE, AssetType.DESIGN);
	}

	/** Mapping of AssetType enums to String values */
	protected static final Map<AssetType, String> assetTypeMap = new EnumMap<AssetType, String>(AssetType.class);
	static {
		assetTypeMap.put(AssetType.WEB, WEB_ASSET_CODE);
		assetTypeMap.put(AssetType.LIB, LIB_ASSET_CODE);
		assetTypeMap.put(AssetType.JAR, JAR_ASSET_CODE);
		assetTypeMap.put(AssetType.JAVASCRIPT, JAVASCRIPT_ASSET_CODE);
		assetTypeMap.put(AssetType.DESIGN, DESIGN_ASSET_CODE);
	}

	/**
	 * Returns the character encoding for this ManagedAsset, or DEFAULT_CHAR_ENCODING if no encoding is specified.
	 * 
	 * @return The character encoding for this managed asset. DEFAULT_CHAR_ENCODING, if null.
	 */
	public String getCurrentOrDefaultEncoding() {
		// Only a null encoding falls back to UTF-8. An empty string is returned as it is.
		return getCharEncoding() != null ? getCharEncoding() : DEFAULT_CHAR_ENCODING;
	}

	/**
	 * Used to hold the binary data associated with an asset.
	 * 
	 */
	public static class AssetData implements Serializable {

		private static final long serialVersionUID = -8694645023770935419L;

		private ManagedAsset asset; // The asset the data is associated with.
		private byte[] data; // The byte array of data associated with the asset
		private transient ByteArrayInputStream stream; // An input stream to the byte array

		/**
		 * Constructs a data object with the given bytes and managed asset
		 * 
		 * @param bytes
		 *            The data of the asset.
		 * @param asset
		 *            The associated asset.
		 */
		public AssetData(byte[] bytes, ManagedAsset asset) {
			this.data = bytes;
			this.asset = asset;
		}

		/**
		 * Gets an InputStream of the data for this asset.
		 * 
		 * @return
		 */
		public InputStream getStream() {
			// The stream is created once and shared. After one caller reads it, later calls get
			// the same stream positioned at the end.
			if (this.stream == null) {
				this.stream = new ByteArrayInputStream(data);
			}
			return this.stream;
		}

		/**
		 * Obtains the length of the data.
		 * 
		 * @return The length of the data.
		 */
		public long getLength() {
			// The byte array must not be null.
			return this.data.length;
		}

		/**
		 * Obtains the binary data of the asset.
		 * 
		 * @return The data.
		 */
		public byte[] getData() {
			return this.data;
		}

		/**
		 * Obtains the asset corresponding to this data.
		 * 
		 * @return The ManagedAsset this data is associated with.
		 */
		public ManagedAsset getAsset() {
			return this.asset;
		}
	}

	/** Gets the asset type as an enumeration from the asset type code. */
	public AssetType getAssetType() {
		// An unknown or null code gives null rather than an exception.
		return assetCodeMap.get(super.getAssetTypeCode());
	}

	/** Sets the asset type */
	public void setAssetType(AssetType type) {
		// Passing null stores a null code, because EnumMap.get(null) returns null.
		super.setAssetTypeCode(assetTypeMap.get(type));
	}

	/*
	 * Given a String, search the enum values for the appropriate AssetType.
	 */
	public static AssetType getAssetTypeForString(String type) {
		return assetCodeMap.get(type);
	}

	/*
	 * Given an AssetType, return the appropriate String.
	 */
	public static String getStringForAssetType(AssetType type) {
		return ManagedAsset.assetTypeMap.get(type);
	}

	@Override
	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
		// This uses the asset's own length property, not an AssetData. A length of exactly 0 adds
		// an error after the inherited checks have run.
		if (0 == getLength()) {
			ValidationError
					.addStandardError(validationErrors, this, "Empty Managed Asset", "The Managed Asset is empty.",
							VEMessages
									.getMessage("com.alvilin.client.persistence.ManagedAsset"));
		}
	}
}
