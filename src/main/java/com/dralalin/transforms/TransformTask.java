/*
 * Builds a named option string of the form name=key:value,key:value for a transform. addOption
 * turns each non-null value into text, writing arrays and collections with bare commas between
 * elements, and toString writes the options in insertion order. merge gathers the options of
 * several tasks under a new name.
 */
package com.dralalin.transforms;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.annotation.Nullable;

public class TransformTask {
  String name;
  ArrayList<Option> options;

  public TransformTask(String name) {
    this.name = name;
    options = new ArrayList<>();
  }

  public void addOption(String key, @Nullable Object value) {
    if (key == null || key.length() == 0) {
      throw new IllegalArgumentException("Task option key cannot be empty");
    }
    // Null values are dropped, so that key never appears in the output.
    if (value == null) return;

    // e.g. new int[]{1, 2, 3} gives "[1, 2, 3]" here and "[1,2,3]" after the replace below; a List
    // of the same numbers takes the same path through its toString.
    String strVal = value.getClass().isArray() ? arrayToString(value) : value.toString();

    // Convert array or collection (ie: 1, 2, 3) to params format (1,2,3)
    if (value.getClass().isArray() || value instanceof Collection) {
      strVal = strVal.replace(", ", ",");
    }

    options.add(new Option(key, strVal));
  }

  private static String arrayToString(Object array) {
    if (array instanceof Object[]) return Arrays.toString((Object[]) array);
    // Boxes each element by reflection so primitive arrays can use Arrays.toString(Object[]).
    int length = Array.getLength(array);
    Object[] boxed = new Object[length];
    for (int i = 0; i < length; i++) boxed[i] = Array.get(array, i);
    return Arrays.toString(boxed);
  }

  @Override public String toString() {
    StringBuilder builder = new StringBuilder(name).append("=");
    for (Option option : options) {
      if (option.value == null) continue;
      builder.append(option.key).append(":").append(option.value).append(",");
    }
    // Removes the comma left after the last option.
    builder.deleteCharAt(builder.length() - 1);
    return builder.toString();
  }

  public static TransformTask merge(String name, TransformTask... tasks) {
    ArrayList<Option> options = new ArrayList<>();
    for (TransformTask task : tasks) {
      // Options are appended in argument order; duplicate keys are all kept.
      options.addAll(task.options);
    }

    TransformTask newTask = new TransformTask(name);
    newTask.options = options;

    return newTask;
  }

  class Option {
    String key;
    String value;

    Option(String key, String value) {
      this.key = key;
      this.value = value;
    }
  }
}
