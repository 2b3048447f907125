/**
 * Keeps a 16-bit CRC register that starts at all ones and takes bits most significant first
 * through polynomial 0x8005; checksum returns the register and resets it.
 */
public class Crc16
 {
 short crc;
 public Crc16()
  {
  crc = -1;
  }

 public short checksum()
  {
  short sum = crc;
  crc = -1;
  return sum;
  }
 public static short polynomial = (short)0x8005;
 public void add_bits(int bitstring, int length)
  {
  int bitmask;

  bitmask = 1 << (length - 1);
  do
  {
   if (((crc & 0x8000) != 0) ^ ((bitstring & bitmask) > 0))
   {
    crc <<= 1;
    crc ^= polynomial;
   }
   else
    crc <<= 1;
  } while ((bitmask >>= 1) >= 1);
 }
}
