package com.solvovan.dawntv.model;

/** One item of its section's feed, with the same fields as News. */
public class ColumnBlog extends News {
}
