package com.example.drawer.data.DO;

public interface WithId {
  String getId();
}
