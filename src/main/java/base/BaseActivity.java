/*
 * Common AppCompat base that the program's screens extend; it declares no members of its own.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
