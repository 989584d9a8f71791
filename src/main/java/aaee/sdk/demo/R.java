package aaee.sdk.demo;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static int btn1 = 2130907326;

    public static int btn2 = 2130907327;

    public static int btn3 = 2130907328;

    public static int btn4 = 2130907329;

    public static int btn5 = 2130907330;

    public static int btn6 = 2130907331;

    public static int btn7 = 2130907332;

    public static int btn8 = 2130907333;

    public static int btn9 = 2130907334;
  }

  public static final class layout {
    private layout() {}

    public static int aaee_activity_main = 2130972726;
  }
}
