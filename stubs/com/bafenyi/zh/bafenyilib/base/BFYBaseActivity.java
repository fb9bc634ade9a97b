// Stand-in for the maker's statistics/config SDK, which no registry serves: its base activity,
// here a plain AppCompatActivity.
package com.bafenyi.zh.bafenyilib.base;

import androidx.appcompat.app.AppCompatActivity;

public class BFYBaseActivity extends AppCompatActivity {
}
