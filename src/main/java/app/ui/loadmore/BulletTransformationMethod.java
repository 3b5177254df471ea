/*
 * Masks text for display: the transformation reports the source's length but returns '•' for every
 * character.
 */
package app.ui.loadmore;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class BulletTransformationMethod extends PasswordTransformationMethod {
    public class BulletSequence implements CharSequence {
        public CharSequence text;

        public BulletSequence(CharSequence text) {
            this.text = text;
        }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public char charAt(int index) {
            return '•';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Wraps the slice so sub-ranges of masked text stay masked too.
            return new BulletSequence(text.subSequence(start, end));
        }
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new BulletSequence(source);
    }
}
