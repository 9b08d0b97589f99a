/*
 * Masks text by wrapping the source in a CharSequence whose length follows the source but whose
 * every character is '*'.
 */
package app.util2;

import java.util.Arrays;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;

public class MaskTransformation extends PasswordTransformationMethod {
	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new MaskedCharSequence(source);
	}

	public static class MaskedCharSequence implements CharSequence {

		public final CharSequence source;

		public MaskedCharSequence(CharSequence source) {
			this.source = source;
		}

		@Override
		public int length() {
			// The length is read from the source on each call, so it follows later changes to that
			// object.
			return source.length();
		}

		@Override
		public char charAt(int index) {
			return '*';
		}

		@Override
		@NonNull
		public CharSequence subSequence(int start, int end) {
			// subSequence and toString return stars, like charAt, so anything that
			// copies through them gets the masked text.
			return new MaskedCharSequence(source.subSequence(start, end));
		}

		@Override
		@NonNull
		public String toString() {
			// A five-character source gives "*****".
			char[] stars = new char[source.length()];
			Arrays.fill(stars, '*');
			return new String(stars);
		}
	}
}
