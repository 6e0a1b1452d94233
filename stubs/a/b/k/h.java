// Stand-in for the shrunk AppCompat activity base class: a plain android.app.Activity.
package a.b.k;

import android.app.Activity;

public class h extends Activity
{
}
