package cn.jalmetia.eightgrid_10292;

/**
 * 自动生成的构建配置
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
