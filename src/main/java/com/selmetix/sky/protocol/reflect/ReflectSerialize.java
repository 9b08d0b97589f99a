/*
 * Turns an object graph into a packet body by reflection. Serialize creates a stream, hands it to
 * the PropertyModel, and calls copy, which visits fields in collator-sorted name order through
 * their public getters. Each value is first offered to the model to size or write; copy handles
 * what the model declines itself, as an object array, as a size marker for the next field, or as a
 * nested object walked recursively. Objects whose superclass is SizeModel get a length prefix
 * computed by a size-only pass of copy and cached on the object, with the static getSizeCount
 * tracking how deeply such passes nest.
 */
package com.selmetix.sky.protocol.reflect;

import app.net.packet.PacketStream;
import app.protocol.codec.SkyPacket;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Arrays;

@SuppressWarnings({ "rawtypes", "unused" })
public class ReflectSerialize {
	// Holds the stream that Serialize installs; copy and ITableSerialize size and write through
	// it, so the stream must be set before either runs.
	private PropertyModel modelReflect = new PropertyModel();
	// Nesting depth of SizeModel size passes, static so every instance shares it; Serialize resets
	// it to 0 before each packet.
	public static int getSizeCount = 0;

	/*---------------------------------------------------------------------
	* iTable pattern operation
	*---------------------------------------------------------------------*/
	public Object ITableSerialize(Object m, boolean Op) {
		// Op true sums the sizes the model reports for each field and returns the total; Op false
		// writes each field and returns 0. A field without a public getter is still passed on,
		// with a null value.
		int Count = 0;

		Field[] properity = sortProperty(m.getClass().getDeclaredFields());
		for (int j = 0; j < properity.length; ++j) {
			Field field = properity[j];
			String fieldGetName = field.getName();
			String name = fieldGetName.substring(0, 1).toUpperCase();
			String getMethodName = "get" + name + fieldGetName.substring(1);
			Object value = null;
			Class cls = m.getClass();
			Method method = null;

			try {
				method = cls.getMethod(getMethodName, new Class[] {});
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

			if (method != null) {
				try {
					value = method.invoke(m);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (Op) {
				Count += (int) modelReflect.WriteISize(field, value);
			} else {
				modelReflect.WriteIByte(field, value);
			}

		}
		return Count;
	}

	/*---------------------------------------------------------------------
	* operation the data create
	*---------------------------------------------------------------------*/
	public boolean Serialize(Object m, SkyPacket packet) {
		// An exception raised before the body is assigned prints its trace, returns false and
		// leaves packet's body fields unchanged.
		try {
			// Resetting the depth makes the first SizeModel reached start its size count from 0.
			getSizeCount = 0;
			PacketStream stream = new PacketStream();
			modelReflect.setPacketStream(stream);
			copy(m, false, false, 0);
			packet.bodysize = stream.available();
			packet.body = stream.toByteArray();

			stream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// In write mode (getSize false) fields go to the stream and the return value is the stream
	// offset after the last field; in size mode nothing is written and the return value is
	// sizeCount plus the bytes the fields would take. bstrBmap true skips the SizeModel block.
	public Object copy(Object m, boolean getSize, boolean bstrBmap, int sizeCount) throws IllegalArgumentException, SecurityException,
			InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {

		if (m == null) {
			return null;
		}

		Object obj = null;
		Field[] properity = null;
		Method[] methods = null;
		Field field = null;

		Class cls = m.getClass();
		Class superClass = cls.getSuperclass();

		// Only objects whose direct superclass is named SizeModel get a length prefix; that
		// superclass must offer getA_cal/setA_cal and getB_size/setB_size.
		if (superClass.getSimpleName().equals("SizeModel") && !bstrBmap) {
			// use the cached size if present, otherwise compute and cache it
			Boolean boolSet = (Boolean) superClass.getMethod("getA_cal", new Class[] {}).invoke(m, new Object[] {});

			if (boolSet) {
				Integer result = (Integer) superClass.getMethod("getB_size", new Class[] {}).invoke(m, new Object[] {});
				modelReflect.writeClassSize(result);

			} else {
				// At depth 0 the size starts fresh; deeper passes keep adding to the sizeCount
				// handed down by the enclosing object. The 4 counts the prefix itself: at depth 0,
				// an object whose fields take 10 bytes caches 14.
				int counter = getSizeCount;
				if (counter == 0) {
					sizeCount = 0;
				}
				getSizeCount = counter + 1;
				sizeCount += 4;
				// bstrBmap true sends the size pass straight to the field loop instead of back
				// into this block.
				sizeCount = (Integer) copy(m, true, true, sizeCount);
				getSizeCount -= 1;
				superClass.getMethod("setA_cal", new Class[] { boolean.class }).invoke(m, new Object[] { true });
				superClass.getMethod("setB_size", new Class[] { int.class }).invoke(m, new Object[] { sizeCount });
				// Only the outermost object writes its prefix (twice) and falls through to write
				// its fields; a nested one returns its size to the enclosing size pass.
				if (getSizeCount == 0) {
					Object bSize = superClass.getMethod("getB_size", new Class[] {}).invoke(m, new Object[] {});
					modelReflect.writeClassSize((Integer) bSize);
					modelReflect.writeClassSize((Integer) bSize);
					getSize = false;
				} else {
					return sizeCount;
				}
			}
		}

		// The size and write passes use the same sorted order, so the computed size describes the
		// bytes actually written.
		properity = sortProperty(cls.getDeclaredFields());
		methods = cls.getDeclaredMethods();

		Object[] objs = new Object[properity.length];

		for (int j = 0; j < properity.length; ++j) {
			field = properity[j];
			if (field.isSynthetic())
				continue;

			String fieldName = field.getName();
			objs[j] = field.getType();

			String name = fieldName.substring(0, 1).toUpperCase();
			obj = null;

			Method method = null;
			Method setMethod = null;
			String getMethodName = "get" + name + fieldName.substring(1);
			String setMethodName = "set" + name + fieldName.substring(1);

			// Fields lacking a public getter, or a setter taking the field's exact type, are
			// skipped entirely.
			try {
				method = cls.getMethod(getMethodName, new Class[] {});
				setMethod = cls.getMethod(setMethodName, field.getType());
			} catch (java.lang.NoSuchMethodException e) {
				continue;
			}

			Object data = method.invoke(m, new Object[] {});
			if (getSize) {
				obj = modelReflect.GetSize(field, data);
			} else {
				obj = modelReflect.WriteByte(field, data);
			}

			// A null from the model means it does not handle this field's type itself.
			if (obj == null) {
				Object dataArr[];

				if (field.getType().isArray()) {
					if (field.getType().getSimpleName().indexOf("[]", 0) > 0) {
						Method getter = cls.getMethod("get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1),
								new Class[] {});
						dataArr = (Object[]) getter.invoke(m, new Object[] {});
						// Object arrays are written as a size (4 plus each element's field sizes),
						// then the element count, then each element's fields; two elements of 6
						// bytes each give a size of 16.
						int ModelSize = 4;
						for (int i = 0; i < dataArr.length; i++) {
							ModelSize += (Integer) ITableSerialize(dataArr[i], true);
						}
						modelReflect.writeClassSize(ModelSize);
						modelReflect.writeIArraySize(dataArr.length);
						for (int i = 0; i < dataArr.length; i++) {
							ITableSerialize(dataArr[i], false);
						}
					}

				} else if (field.getType().getSimpleName().equals("StringSizeModel")) {

					// Relies on the sorted order placing the field to be sized right after the
					// StringSizeModel field; only that field's size is written here, and its value
					// follows on the next iteration.
					Field nextField = properity[j + 1];
					String nextName = nextField.getName();
					name = nextName.substring(0, 1).toUpperCase();
					String getStringMethodName = "get" + name + nextName.substring(1);

					Object data_next = cls.getMethod(getStringMethodName, new Class[] {}).invoke(m, new Object[] {});
					obj = modelReflect.GetSize(nextField, data_next);
					modelReflect.writeClassSize((Integer) obj);

				} else {
					// Nested object: size mode adds its fields to the running count, while write
					// mode writes them and then sets sizeCount to the stream offset.
					if (getSize) {
						sizeCount = (Integer) copy(data, true, false, sizeCount);
					} else {
						copy(data, false, false, modelReflect.getPacketStreamOffset());
						sizeCount = modelReflect.getPacketStreamOffset();
					}
				}
			} else {
				if (getSize) {
					sizeCount += (Integer) obj;
				} else {
					sizeCount = modelReflect.getPacketStreamOffset();
				}
			}
		}

		// Records the field types of the last object walked.
		modelReflect.propertys = objs;

		return sizeCount;
	}

	// Orders fields by name with the default-locale Collator, then maps each sorted name back to
	// its Field by a linear search, so n fields take n² name comparisons.
	public Field[] sortProperty(Field[] properity) {
		int i = 0;
		int j = 0;
		String[] names = new String[properity.length];
		for (Field field : properity) {
			names[j] = field.getName();
			j++;
		}

		Arrays.sort(names, Collator.getInstance());

		i = properity.length;
		Field[] sorted = new Field[i];
		for (int k = 0; k < i; k++) {
			for (int t = 0; t < i; t++) {
				if (names[k].equals(properity[t].getName())) {
					sorted[k] = properity[t];
				}
			}
		}
		return sorted;
	}
}
