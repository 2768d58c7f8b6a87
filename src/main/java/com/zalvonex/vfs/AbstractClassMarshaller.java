package com.zalvonex.vfs;

import com.zalvonex.android.core.Check;

/**
 * A base class for all marshaller classes that don't have any concrete content, but use only the class
 * name.
 */
public abstract class AbstractClassMarshaller implements Marshaller {

	@Override
	public Location unmarshall(String content) {
		Check.notNull(content);

		// Only empty content is accepted, which is exactly what marshall below writes.
		if (content.length() > 0) {
			throw new RuntimeException("Cannot unmarshall, content must be empty");
		}

		return create();
	}

	@Override
	public String marshall(Location location) {
		// Rejects a location of any other class before writing.
		Check.clazz(getSupportedLocation(), location);

		// No content
		return "";
	}

	/**
	 * Creates a location of the supported type.
	 * 
	 * @return a location
	 */
	protected abstract Location create();
}
