/*
 * Uses reflection to check every static field in each nested class of androidx.cardview.R against
 * the field of the same name in the matching nested class of the app's generated R. A name missing
 * from the app's R makes getField throw, which fails the test. int[] fields, which hold attribute
 * id lists, are compared element by element.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ResourceIdsTest {

    /**
     * The hand-written androidx.cardview.R must keep the ids that the built resource table gives.
     */
    @Test
    public void cardViewIdsMatchTheBuiltResourceTable() throws Exception {
        for (Class<?> type : androidx.cardview.R.class.getDeclaredClasses()) {
            Class<?> built = Class.forName("com.lorrator.keyboard.R$" + type.getSimpleName());
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object expected = built.getField(field.getName()).get(null);
                if (expected instanceof int[]) {
                    assertArrayEquals(field.getName(), (int[]) expected, (int[]) field.get(null));
                } else {
                    assertEquals(type.getSimpleName() + "." + field.getName(), expected, field.get(null));
                }
            }
        }
    }
}
