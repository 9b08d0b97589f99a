package app.util2;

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
			return source.length();
		}

		@Override
		public char charAt(int index) {
			return '*';
		}

		@Override
		@NonNull
		public CharSequence subSequence(int start, int end) {
			// subSequence and toString return the real characters, not stars, so anything that
			// copies through them gets the plain text.
			return source.subSequence(start, end);
		}

		@Override
		@NonNull
		public String toString() {
			return source.toString();
		}
	}
}
