-- Identifiants FTP enregistrés par un utilisateur, un par serveur (mot de passe chiffré)
CREATE TABLE identifiant_utilisateur_ftp (
  utilisateur_id BIGINT NOT NULL,
  serveur_id     BIGINT NOT NULL REFERENCES serveur_ftp(id) ON DELETE CASCADE,
  identifiant    VARCHAR(100),
  mot_de_passe   VARCHAR(255),
  PRIMARY KEY (utilisateur_id, serveur_id)
);

-- Exemple Adl (AdlDao) et ses messages (AdlMessageDao)
CREATE TABLE webftp_adl (
  id   BIGSERIAL PRIMARY KEY,
  nom  VARCHAR(100) NOT NULL
);
CREATE TABLE webftp_adl_message (
  id            BIGSERIAL PRIMARY KEY,
  date_creation TIMESTAMP NOT NULL,
  valeur        TEXT      NOT NULL
);
