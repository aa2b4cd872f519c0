package com.example.phoneMgr;

import android.view.View;
import android.widget.AdapterView;

//如果 OnItemLongClickListener() 方法正在处理改动 – 即，如果它消耗了长点击事件 – 它应该返回 true。
//否则，它应该返回 false，以便这个方法能处理非长点击事件。
class GreetingItemLongClickListener implements
        AdapterView.OnItemLongClickListener {

    final AmGreetingsSetting owner;

    GreetingItemLongClickListener(AmGreetingsSetting owner){
        this.owner = owner;
    }

    @Override
    public boolean
    onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id)
    {
        // DeleteConfirmListener later uses this position as an index into owner.greetingsGroup, so
        // list positions and group positions must line up.
        owner.longClickPosition = position;

        // Return false in order to allow the process to the click events as
        // well
        return false;
    }
}
