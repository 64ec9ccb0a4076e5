-- Sessions de web-conférence planifiées (identifiant donné par le serveur de web-conférence)
CREATE TABLE webconf_session (
  id          BIGINT PRIMARY KEY,
  nom         VARCHAR(200) NOT NULL,
  debut_date  TIMESTAMP NOT NULL,
  fin_date    TIMESTAMP NOT NULL,
  createur_id BIGINT
);
