/*
 * Shows one fixed Chinese promotional message as a long toast, three times in a row.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class _7723 {
    public static void toast(Context context) {
        // Toasts queue, so these three identical calls show the same message three times one after
        // another.
        Toast.makeText(context, "        本游戏由【www.example-games.example】首发,\n更多好玩游戏请关注:【示例游戏中心】！", Toast.LENGTH_LONG).show();
        Toast.makeText(context, "        本游戏由【www.example-games.example】首发,\n更多好玩游戏请关注:【示例游戏中心】！", Toast.LENGTH_LONG).show();
        Toast.makeText(context, "        本游戏由【www.example-games.example】首发,\n更多好玩游戏请关注:【示例游戏中心】！", Toast.LENGTH_LONG).show();
    }
}
